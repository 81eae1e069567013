/*
 * Robolectric unit tests for the two weight dialogs and the send-code timer. Each dialog test
 * shows a dialog on a bare Activity and clicks its buttons through their view ids. The listener
 * callbacks are recorded in the calls list, and the test compares the list's printed order. The
 * timer test moves the main looper's clock to check the button's countdown text and its return to
 * normal. JUnit makes a new instance for every test method, so calls starts empty in each test.
 */
package com.example.xhc.zijidedian.view.weight;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.Button;

import com.example.xhc.zijidedian.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The plain Application replaces the manifest's application class, so no app start-up code runs
 * under these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeightDialogsTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so dialogs can be shown on
        // its window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // ShopKeeperActivity (拉黑) 和 ShowNewMessageActivity (清空消息) 都只在 onConfirm 里动作
    @Test
    public void confirmDialogCallsConfirmAndCancel() {
        ConfirmDialog dialog = new ConfirmDialog(activity, "msg");
        dialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onCancel(View view) {
                calls.add("cancel");
            }

            @Override
            public void onConfirm(View view) {
                calls.add("confirm");
            }
        });
        dialog.show();
        // The confirm click must also dismiss the dialog, which the next line checks. That is why
        // the dialog is shown again before the cancel click.
        dialog.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.dialog_cancel).performClick();
        // List.toString prints "[a, b]", so this checks that each callback fired exactly once,
        // confirm first.
        assertEquals("[confirm, cancel]", calls.toString());
    }

    // 两个发布页: "继续编辑" 走 onConfirm(关掉对话框并置空), "退出" 走 onCancel(finish)
    @Test
    public void tipDialogStaysOnConfirmAndLeavesOnCancel() {
        final TipDialog dialog = new TipDialog(activity, "tips");
        dialog.setListener(new TipDialog.TipDialogListener() {
            @Override
            public void onConfirm() {
                // 调用方在回调里判断 isShowing 再关闭
                calls.add("confirm showing=" + dialog.isShowing());
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        });
        dialog.show();
        Button stay = dialog.findViewById(R.id.dialog_confirm);
        // The label is checked against the string resource rather than literal text, so the check
        // follows the resource.
        assertEquals(activity.getString(R.string.weight_keep_editing), stay.getText().toString());
        stay.performClick();
        dialog.show();
        Button exit = dialog.findViewById(R.id.dialog_cancel);
        assertEquals(activity.getString(R.string.weight_exit), exit.getText().toString());
        exit.performClick();
        assertEquals("[confirm showing=true, cancel]", calls.toString());
    }

    @Test
    public void sendCodeTimerDisablesAndRestoresButton() {
        Button button = new Button(activity);
        button.setText("获取验证码");
        // 60000 ms in all with 1000 ms ticks. The text expected after the first idle, 60秒后重发,
        // means the first tick shows the full 60 seconds.
        new SendCodeTimer(activity, button, 60000, 1000).start();
        // idle() runs only what is already due, including the timer's first tick, without moving
        // the clock.
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(button.isEnabled());
        assertEquals("60秒后重发", button.getText().toString());
        // Moves the looper clock 61 s, past the 60 s total, so the finish step has run and put
        // back the enabled state and the original text.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }
}

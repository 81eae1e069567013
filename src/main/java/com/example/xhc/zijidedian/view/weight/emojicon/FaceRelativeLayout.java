/*
 * Chat input bar that wires itself once inflation is done: it loads the emoji list, fills the face
 * panel with an eight-column grid of emoji strings, and makes the face and more buttons toggle
 * their panels. Opening or closing either panel always hides the other, so at most one is visible.
 * Tapping an emoji inserts it at the input's cursor.
 */
package com.example.xhc.zijidedian.view.weight.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.example.xhc.zijidedian.R;

/**
 * 聊天输入栏: 点 btn_face / btn_more 显示或隐藏表情面板 ll_facechoose / 更多面板 ll_morechoose,
 * 点表情插入输入框 et_sendmessage
 */
public class FaceRelativeLayout extends RelativeLayout {

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // Child lookups have to wait until inflation is finished; in the constructor the children
        // do not exist yet.
        super.onFinishInflate();
        final EditText input = findViewById(R.id.et_sendmessage);
        RelativeLayout panel = findViewById(R.id.ll_facechoose);
        RelativeLayout more = findViewById(R.id.ll_morechoose);
        EmojiManager.getInstance().init(getContext());
        GridView grid = new GridView(getContext());
        grid.setNumColumns(8);
        grid.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,
                EmojiManager.getInstance().getEmojis()));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getSelectionStart gives -1 when the field has no cursor, so it is clamped and
                // the emoji goes at the start.
                input.getText().insert(Math.max(0, input.getSelectionStart()), (String) parent.getItemAtPosition(position));
            }
        });
        panel.addView(grid);
        togglePanel(R.id.btn_face, panel, more);
        togglePanel(R.id.btn_more, more, panel);
    }

    private void togglePanel(int buttonId, final View panel, final View otherPanel) {
        findViewById(buttonId).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing the same button twice closes its panel; e.g. with the face panel open,
                // btn_more opens the more panel and hides the face panel.
                panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                otherPanel.setVisibility(View.GONE);
            }
        });
    }
}

package com.example.xhc.zijidedian.view.activity.mySelfSettings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.misc.JsBridge;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.UserUtil;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.settings.MySelfActivity;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.settings.MySelfDetailEditActivity;
import com.example.xhc.zijidedian.view.adapter.shopkeeper.ShopkeeperAdapter;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "我的"页面对着本机的替代服务器: 改昵称, 发布并删除纯文字晒货, 拉黑再移出, 网页里的联系卖家
 */
@RunWith(RobolectricTestRunner.class)
public class MyselfPagesTest {
    private AppServer server;
    private String userId;
    private Context context;

    @Before
    public void setUp() {
        server = AppServer.start(0);
        String[] me = server.seedDemo();
        userId = me[0];
        System.setProperty("zjdd.server", server.baseUrl());
        ApiServiceFacade.initServices();
        context = ZJDDApplication.getContext();
        SpUtil.put(context, "user_id", userId);
        SpUtil.put(context, "access_token", me[1]);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editedNicknameShowsInMySelfActivity() throws Exception {
        ActivityController<MySelfActivity> profile = Robolectric.buildActivity(MySelfActivity.class).setup();
        waitFor(() -> text(profile.get(), R.id.tv_user_name).equals("小店主"));

        profile.get().findViewById(R.id.head_right_icon).performClick();
        Intent edit = shadowOf(profile.get()).getNextStartedActivity();
        profile.pause().stop();
        MySelfDetailEditActivity editor = Robolectric.buildActivity(MySelfDetailEditActivity.class, edit).setup().get();
        editor.findViewById(R.id.nick_name_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText("新昵称");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(editor::isFinishing);

        profile.restart().resume();
        waitFor(() -> text(profile.get(), R.id.tv_user_name).equals("新昵称"));
    }

    @Test
    public void releasedTextShowIsListedThenDeleted() throws Exception {
        Class<? extends Activity> release = activityClass("mySelfShopkeeper.ShowReleaseActivity");
        Activity releaser = Robolectric.buildActivity(release, new Intent().putExtra("isPlaintext", true)).setup().get();
        ((EditText) releaser.findViewById(R.id.et_content)).setText("今天上新");
        releaser.findViewById(R.id.head_right).performClick();
        waitFor(releaser::isFinishing);

        Activity shows = Robolectric.buildActivity(activityClass("mySelfShopkeeper.MySelfShopkeeperActivity")).setup().get();
        RecyclerView list = shows.findViewById(R.id.my_recycler_view);
        ShopkeeperAdapter adapter = (ShopkeeperAdapter) list.getAdapter();
        waitFor(() -> row(list, adapter, "今天上新") != null);

        row(list, adapter, "今天上新").findViewById(R.id.show_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> row(list, adapter, "今天上新") == null && adapter.getShowList().size() > 0);
    }

    /** 绑定一行晒货, 内容不符时为 null */
    private static View row(RecyclerView list, ShopkeeperAdapter adapter, String content) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            TextView text = holder.itemView.findViewById(R.id.show_content);
            if (text != null && content.equals(text.getText().toString())) {
                return holder.itemView;
            }
        }
        return null;
    }

    @Test
    public void blockedUserIsRemovedFromBlacklist() throws Exception {
        String other = server.seedDemo()[0];
        final boolean[] blocked = {false};
        ApiServiceFacade.addToBlacklist("{\"userId\":\"" + other + "\"}", userId,
                UserUtil.encrypt(userId + "YOUR_SIGN_SALT")).subscribe(s -> blocked[0] = true);
        waitFor(() -> blocked[0]);

        MyBlackListActivity activity = Robolectric.buildActivity(MyBlackListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.black_list_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.black_cancel).performClick();
        waitFor(() -> activity.findViewById(R.id.none_black_list).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void contactCallOpensChatWithSeller() throws Exception {
        Class<? extends Activity> page = activityClass("mySelfSettings.BuyListActivity");
        Activity activity = Robolectric.buildActivity(page).setup().get();
        com.tencent.smtt.sdk.WebView webView = activity.findViewById(R.id.shopping_webview);
        JsBridge bridge = (JsBridge) shadowOf((android.webkit.WebView) webView.getView()).getJavascriptInterface("android");
        bridge.contactSeller("seller-1", "卖家小王", "http://img/head.png", "good-9", "耳机", "http://img/good.png", "99.00", "shop-3");

        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.xhc.zijidedian.view.activity.chat.ChattingActivity", chat.getComponent().getClassName());
        assertEquals("seller-1", chat.getStringExtra("chat_user_id"));
        assertEquals("卖家小王", chat.getStringExtra("chat_user_name"));
        assertEquals("http://img/head.png", chat.getStringExtra("chat_user_head_image"));
        assertEquals("good-9", chat.getStringExtra("product_id"));
    }

    /**
     * 这些页面要用到别的分支写的类 (ImagePagerActivity, ChattingActivity), 还没合并时它们不在编译里, 测试跳过
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName("com.example.xhc.zijidedian.view.activity." + name);
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException(e);
            return null;
        }
    }
}

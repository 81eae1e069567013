/*
 * Exercises the "my" section screens against a local AppServer whose seeded demo user is stored as
 * the signed-in user in setUp. Screens are looked up by name through activityClass, which skips
 * the test via Assume when a class is absent. Server state is often prepared straight through
 * ApiServiceFacade calls signed with UserUtil.encrypt, then awaited with waitFor, which idles the
 * main looper until a condition holds or five seconds pass. Helpers bind recycler rows by hand
 * (row), read comment lines (comments), fake an upward drag (pullUp), reach the page WebView (web)
 * and report the next started screen (next).
 */
package com.example.xhc.zijidedian.view.activity.mySelfSettings;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.event.PostEvent;
import com.example.xhc.zijidedian.misc.JsBridge;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.network.bean.ModifyMyselfRequest;
import com.example.xhc.zijidedian.network.bean.ShopkeeperDetailInfoResponse;
import com.example.xhc.zijidedian.network.bean.ShowKeeperShowReleaseRequest;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.UserUtil;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.settings.MySelfActivity;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.settings.MySelfDetailEditActivity;
import com.example.xhc.zijidedian.view.adapter.shopkeeper.ShopkeeperAdapter;
import com.example.xhc.zijidedian.view.fragment.main.MyselfFragment;
import com.example.xhc.zijidedian.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "我的"页面对着本机的替代服务器: 改昵称, 发布并删除纯文字晒货, 拉黑再移出, 网页里的联系卖家;
 * tab 头部随 "modify_notify" 刷新和各行的界面, 晒货的背景图/评论/回复/新消息, 网页 JsBridge 的其余调用;
 * 网页里的别站链接交给浏览器, 页面给空标题, 扫一扫的结果和返回键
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
        // The application context, which the screens under test also use for their preferences.
        context = ZJDDApplication.getContext();
        SpUtil.put(context, "user_id", userId);
        SpUtil.put(context, "access_token", me[1]);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The condition is checked before any idling, so one that is already true returns at once.
     * Otherwise the main looper is idled and the thread sleeps 20 ms between checks, failing once
     * 5000 ms of wall time have passed.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Assumes the id names a TextView in the activity's layout; the cast fails otherwise.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void editedNicknameShowsInMySelfActivity() throws Exception {
        ActivityController<MySelfActivity> profile = Robolectric.buildActivity(MySelfActivity.class).setup();
        // The seeded profile's name appears once the profile request has returned.
        waitFor(() -> text(profile.get(), R.id.tv_user_name).equals("小店主"));

        // The settings icon starts the editor. Its intent is reused to build the editor, so the
        // editor gets the same extras.
        profile.get().findViewById(R.id.head_right_icon).performClick();
        Intent edit = shadowOf(profile.get()).getNextStartedActivity();
        // Pausing and stopping the profile lets restart().resume() run its return path later, as
        // when the user comes back from the editor.
        profile.pause().stop();
        MySelfDetailEditActivity editor = Robolectric.buildActivity(MySelfDetailEditActivity.class, edit).setup().get();
        editor.findViewById(R.id.nick_name_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input)).setText("新昵称");
        dialog.findViewById(R.id.dialog_confirm).performClick();
        // Back ends the edit, and the wait lasts until the editor is finishing. Only then is the
        // profile resumed and expected to show the new name.
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(editor::isFinishing);

        profile.restart().resume();
        waitFor(() -> text(profile.get(), R.id.tv_user_name).equals("新昵称"));
    }

    @Test
    public void profileWithoutSellerImagesStillFillsItsLabels() throws Exception {
        MySelfActivity profile = Robolectric.buildActivity(MySelfActivity.class).setup().get();
        waitFor(() -> text(profile, R.id.tv_user_name).equals("小店主"));
        // The load callback is called directly with an empty seller_images array. Every label must
        // still be filled, and age 24 is shown as the text "24".
        profile.onShopkeeperInfoLoaded(new Gson().fromJson("{\"code\":0,\"data\":{\"username\":\"没放照片\",\"sex\":\"0\","
                + "\"age\":24,\"constellation\":\"双鱼座\",\"autograph\":\"先看看\",\"seller_images\":[]}}", ShopkeeperDetailInfoResponse.class));
        assertEquals("没放照片", text(profile, R.id.tv_user_name));
        assertEquals("24", text(profile, R.id.age_text));
        assertEquals("双鱼座", text(profile, R.id.tv_constellation));
        assertEquals("先看看", text(profile, R.id.tv_autograph));
    }

    @Test
    public void removingEveryPickedImageStopsTheImageRelease() throws Exception {
        Activity releaser = Robolectric.buildActivity(activityClass("mySelfShopkeeper.ShowReleaseActivity")).setup().get();
        GridView grid = releaser.findViewById(R.id.gv_select_pic);
        // Clicking the first cell's image starts a picker. receiveResult returns one temporary jpg
        // path to the releaser under "select_result".
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_image).performClick();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(File.createTempFile("pic", ".jpg").getAbsolutePath());
        ShadowActivity shadow = shadowOf(releaser);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // Removing the only picture leaves none, so pressing release must show the hint toast
        // instead of publishing.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_remove).performClick();
        releaser.findViewById(R.id.head_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(releaser.getString(R.string.show_image_release_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressOnReleaseButtonOpensOnlyTheTextRelease() {
        Activity shows = Robolectric.buildActivity(activityClass("mySelfShopkeeper.MySelfShopkeeperActivity")).setup().get();
        View right = shows.findViewById(R.id.btn_right);
        long t = SystemClock.uptimeMillis();
        // A DOWN event, then looper time past the long-press timeout plus 200 ms, then an UP at
        // the same point makes a long press, not a click.
        right.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        right.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The first started screen is the release screen for a result with isPlaintext true.
        // next() then finds nothing further, so the click path did not also start a screen.
        assertTrue(shadowOf(shows).getNextStartedActivityForResult().intent.getBooleanExtra("isPlaintext", false));
        assertEquals("", next(shows));
    }

    @Test
    public void deletingTheOnlyShowThenLoadingMoreStartsAtTheFirstPage() throws Exception {
        Activity shows = Robolectric.buildActivity(activityClass("mySelfShopkeeper.MySelfShopkeeperActivity")).setup().get();
        RecyclerView list = shows.findViewById(R.id.my_recycler_view);
        ShopkeeperAdapter adapter = (ShopkeeperAdapter) list.getAdapter();
        waitFor(() -> row(list, adapter, "新品上架, 欢迎来看看") != null);
        // The seeded account has exactly this one show. Deleting it and confirming leaves the
        // adapter with a null list.
        row(list, adapter, "新品上架, 欢迎来看看").findViewById(R.id.show_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> adapter.getShowList() == null);

        // 另一台设备上发了多于一页的晒货
        final int[] released = {0};
        // Eleven shows are published through the API, one more than the ten the first page
        // returns, as the size check below shows.
        for (int i = 1; i <= 11; i++) {
            ApiServiceFacade.publishShopShow(new ShowKeeperShowReleaseRequest(0, 0, new ArrayList<>(), "第" + i + "条"),
                    userId, UserUtil.encrypt(userId + "YOUR_SIGN_SALT")).subscribe(s -> released[0]++);
        }
        waitFor(() -> released[0] == 11);
        // Loading more after the list became empty must fetch page one. The result is ten rows,
        // and the first has no comment lines.
        pullUp(shows.findViewById(R.id.refresh_layout));
        waitFor(() -> adapter.getShowList() != null && !adapter.getShowList().isEmpty());
        assertEquals(10, adapter.getShowList().size());
        assertEquals("", comments(row(list, adapter, adapter.getShowList().get(0).getContent())));
    }

    /** 在刷新布局上往上拉再松手 (加载更多) */
    private static void pullUp(View refresh) {
        // All four events share time t at x 10. y goes 600, 300, 0 and the finger lifts, so the
        // content is dragged up 600 pixels.
        long t = SystemClock.uptimeMillis();
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 0}, {MotionEvent.ACTION_UP, 0}}) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 10, e[1], 0));
        }
    }

    @Test
    public void releasedTextShowIsListedThenDeleted() throws Exception {
        Class<? extends Activity> release = activityClass("mySelfShopkeeper.ShowReleaseActivity");
        // isPlaintext true opens the text-only release, so only the content field has to be
        // filled.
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
        // The seeded show stays in the list, so a size above 0 separates a reload from an empty
        // list.
        waitFor(() -> row(list, adapter, "今天上新") == null && adapter.getShowList().size() > 0);
    }

    /** 绑定一行晒货, 内容不符时为 null */
    private static View row(RecyclerView list, ShopkeeperAdapter adapter, String content) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A holder is created and bound for every position without attaching it to the list,
            // so items are found whether or not they are on screen. Rows without a show_content
            // view, such as a header, never match.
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
        // A second seeded account is the one that gets blocked.
        String other = server.seedDemo()[0];
        final boolean[] blocked = {false};
        ApiServiceFacade.addToBlacklist("{\"userId\":\"" + other + "\"}", userId,
                UserUtil.encrypt(userId + "YOUR_SIGN_SALT")).subscribe(s -> blocked[0] = true);
        waitFor(() -> blocked[0]);

        MyBlackListActivity activity = Robolectric.buildActivity(MyBlackListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.black_list_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // View type 0 is used for the row. Binding it by hand gives a clickable cancel button.
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.black_cancel).performClick();
        // Removing the only blocked user shows the empty-list view.
        waitFor(() -> activity.findViewById(R.id.none_black_list).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        activity.findViewById(R.id.head_left_icon).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void secondPageOfBlacklistKeepsTheFirst() throws Exception {
        final int[] blocked = {0};
        // Eleven fresh accounts are blocked. The first page lists ten, and loading more must add
        // the eleventh without dropping the first ten.
        for (int i = 0; i < 11; i++) {
            ApiServiceFacade.addToBlacklist("{\"userId\":\"" + server.seedDemo()[0] + "\"}", userId,
                    UserUtil.encrypt(userId + "YOUR_SIGN_SALT")).subscribe(s -> blocked[0]++);
        }
        waitFor(() -> blocked[0] == 11);
        MyBlackListActivity activity = Robolectric.buildActivity(MyBlackListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.black_list_recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        pullUp(activity.findViewById(R.id.refresh_layout));
        waitFor(() -> list.getAdapter().getItemCount() == 11);
    }

    @Test
    public void supplierPagesLoadTheirAddresses() {
        for (Class<? extends Activity> page : new Class[]{MySupplierActivity.class, ApplySupplierActivity.class}) {
            Activity activity = Robolectric.buildActivity(page).setup().get();
            // getView returns the platform WebView inside the smtt WebView, whose shadow records
            // the loaded URL.
            android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.shopping_webview)).getView();
            // The loaded address must end with the signed-in user's id as access_uid.
            assertTrue(shadowOf(web).getLastLoadedUrl().matches("https://www\\.shop\\.example/appClient/#/\\w+Supplier\\?access_uid=" + userId));
        }
    }

    @Test
    public void weChatPayResultRefreshesThePayPage() {
        Activity page = Robolectric.buildActivity(activityClass("mySelfSettings.BuyListActivity")).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.shopping_webview)).getView();
        // 微信客户端支付后交给 WXPayEntryActivity 的 intent
        Bundle bundle = new Bundle();
        // An empty PayResp is written into the bundle and sent the way the SDK delivers a payment
        // response. The shadow records the activity it starts.
        new PayResp().toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        MMessageActV2.send(context, args);
        Intent intent = shadowOf((Application) context).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // Handling the response finishes the entry screen and makes the open pay page reload with
        // javascript:postEvent().
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get().isFinishing());
        assertEquals("javascript:postEvent()", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void contactCallOpensChatWithSeller() throws Exception {
        Class<? extends Activity> page = activityClass("mySelfSettings.BuyListActivity");
        Activity activity = Robolectric.buildActivity(page).setup().get();
        com.tencent.smtt.sdk.WebView webView = activity.findViewById(R.id.shopping_webview);
        // The page registers its JsBridge under "android". Calling contactSeller directly stands
        // in for the page's script.
        JsBridge bridge = (JsBridge) shadowOf((android.webkit.WebView) webView.getView()).getJavascriptInterface("android");
        bridge.contactSeller("seller-1", "卖家小王", "http://img/head.png", "good-9", "耳机", "http://img/good.png", "99.00", "shop-3");

        // Only the seller id, name, head image and product id are checked; the other arguments are
        // not asserted.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.xhc.zijidedian.view.activity.chat.ChattingActivity", chat.getComponent().getClassName());
        assertEquals("seller-1", chat.getStringExtra("chat_user_id"));
        assertEquals("卖家小王", chat.getStringExtra("chat_user_name"));
        assertEquals("http://img/head.png", chat.getStringExtra("chat_user_head_image"));
        assertEquals("good-9", chat.getStringExtra("product_id"));
    }

    /** 启动的下一个界面的类名 (及 requestCode), 没有为 "" */
    private static String next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife 的点击去抖在下一帧才放开
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Short class name, then ':', then the request code, for example
        // "me.nereo.multi_image_selector.MultiImageSelectorActivity:500". A plain start reports
        // -1.
        return started == null ? "" : started.intent.getComponent().getShortClassName() + ":" + started.requestCode;
    }

    @Test
    public void tabHeaderRefreshesOnModifyNotifyAndRowsOpenTheirScreens() throws Exception {
        // Camera permission is granted so the scan icon can start ScannerActivity without a
        // prompt.
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        // The fragment is hosted in a bare activity. commitNow makes its header and rows findable
        // at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyselfFragment()).commitNow();
        final boolean[] saved = {false};
        // The name is first changed on the server. Posting the bare String "modify_notify" then
        // makes the header reload and show it.
        ApiServiceFacade.updateMyself(new ModifyMyselfRequest("改过的", 0, ""), userId,
                UserUtil.encrypt(userId + "YOUR_SIGN_SALT"), (String) SpUtil.get(context, "access_token", ""))
                .subscribe(s -> saved[0] = true);
        waitFor(() -> saved[0]);
        EventBus.getDefault().post("modify_notify");
        waitFor(() -> text(host, R.id.my_name).equals("改过的"));

        // rows[i] must start a screen whose name contains screens[i] followed by ':'. The ':'
        // makes the name end right there, so "settings.MySelfActivity" cannot match the shopkeeper
        // screen.
        int[] rows = {R.id.rl_item_personal, R.id.rl_item_album, R.id.rl_item_wallet, R.id.rl_item_black_list,
                R.id.rl_item_pick_up, R.id.rl_item_my_supplier, R.id.head_right_icon};
        String[] screens = {"settings.MySelfActivity", "MySelfShopkeeperActivity", "MyWalletActivity",
                "MyBlackListActivity", "BuyListActivity", "MySupplierActivity", "ScannerActivity"};
        for (int i = 0; i < rows.length; i++) {
            host.findViewById(rows[i]).performClick();
            String started = next(host);
            assertTrue(started, started.contains(screens[i] + ":"));
        }
    }

    @Test
    public void ownShowsBackgroundCommentReplyAndNewMessages() throws Exception {
        // The stored nickname is the name new comments are shown under.
        SpUtil.put(context, "user_nick_name", "小店主");
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(activityClass("mySelfShopkeeper.MySelfShopkeeperActivity")).setup();
        Activity shows = controller.get();
        RecyclerView list = shows.findViewById(R.id.my_recycler_view);
        ShopkeeperAdapter adapter = (ShopkeeperAdapter) list.getAdapter();
        // Two items are listed for the seeded data.
        waitFor(() -> adapter.getItemCount() == 2);
        shows.findViewById(R.id.iv_user_bg).performClick();
        // Tapping the background opens the image selector with request code 500.
        assertEquals("me.nereo.multi_image_selector.MultiImageSelectorActivity:500", next(shows));

        View show = row(list, adapter, "新品上架, 欢迎来看看");
        show.findViewById(R.id.show_comment).performClick();
        ((EditText) shows.findViewById(R.id.et_comment)).setText("有的");
        shadowOf(Looper.getMainLooper()).idle();
        shows.findViewById(R.id.btn_send).performClick();
        waitFor(() -> comments(row(list, adapter, "新品上架, 欢迎来看看")).endsWith("小店主: 有的\n"));
        ((ViewGroup) row(list, adapter, "新品上架, 欢迎来看看").findViewById(R.id.show_comments)).getChildAt(0).performClick();
        ((EditText) shows.findViewById(R.id.et_comment)).setText("明天到");
        shadowOf(Looper.getMainLooper()).idle();
        shows.findViewById(R.id.btn_send).performClick();
        waitFor(() -> comments(row(list, adapter, "新品上架, 欢迎来看看")).endsWith("小店主回复老王: 明天到\n"));

        // Position 0 is bound by hand and clicked, which starts the new-message screen.
        RecyclerView.ViewHolder header = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(header, 0);
        header.itemView.performClick();
        Intent intent = shadowOf(shows).getNextStartedActivity();
        Activity messages = Robolectric.buildActivity(activityClass("mySelfShopkeeper.ShowNewMessageActivity"), intent).setup().get();
        RecyclerView msgList = messages.findViewById(R.id.msg_list);
        // The two seeded messages load. Clearing them and confirming shows the no-message view.
        waitFor(() -> msgList.getAdapter().getItemCount() == 2);
        messages.findViewById(R.id.head_right_text).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitFor(() -> messages.findViewById(R.id.no_msg_text).getVisibility() == View.VISIBLE);
        // Bringing the show list back reloads it, and after the clear it holds one item.
        controller.pause().stop().restart().resume();
        waitFor(() -> adapter.getItemCount() == 1);

        // 清空后又来一条新消息: 上拉从第一页列起, 只有这一条
        String other = server.seedDemo()[0];
        final boolean[] liked = {false};
        // Another account likes the first show with type "1", which creates exactly one new
        // message. Loading more on the cleared message list must fetch from page one and show only
        // that message.
        ApiServiceFacade.upvote("{\"entityId\":\"" + adapter.getShowList().get(0).getId() + "\",\"type\":\"1\"}", other,
                UserUtil.encrypt(other + "YOUR_SIGN_SALT")).subscribe(s -> liked[0] = true);
        waitFor(() -> liked[0]);
        pullUp(messages.findViewById(R.id.refresh_layout));
        waitFor(() -> msgList.getVisibility() == View.VISIBLE);
        assertEquals(1, msgList.getAdapter().getItemCount());
    }

    private static String comments(View row) {
        // Joins every line under show_comments, each ending in '\n'. Every child there must be a
        // TextView.
        StringBuilder all = new StringBuilder();
        ViewGroup lines = row.findViewById(R.id.show_comments);
        for (int i = 0; i < lines.getChildCount(); i++) {
            all.append(((TextView) lines.getChildAt(i)).getText()).append('\n');
        }
        return all.toString();
    }

    @Test
    public void pageBridgeOpensByNamePaysSavesRefreshesAndScans() throws Exception {
        Activity page = Robolectric.buildActivity(activityClass("mySelfSettings.BuyListActivity")).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.shopping_webview)).getView();
        JsBridge bridge = (JsBridge) shadowOf(web).getJavascriptInterface("android");
        // startActivity by class name with 1 starts the wallet screen. next reports request code
        // -1, so it is started without a result.
        bridge.startActivity("com.example.xhc.zijidedian.view.activity.mySelfSettings.wallet.MyWalletActivity", 1);
        assertTrue(next(page).endsWith("MyWalletActivity:-1"));
        // WXPay stores 1 under "query_order" in preferences.
        bridge.WXPay("prepay-1", "sign", "nonce", "1");
        assertEquals(1, SpUtil.get(context, "query_order", 0));
        bridge.aliPay("order=1");
        bridge.shareUrl("标题", "描述", "http://x/", "http://x/a.png", 1);
        File image = File.createTempFile("img", ".png");
        // A child with an empty name is the pictures directory itself. shareImage with 2 saves
        // exactly one file there, assuming the directory started empty.
        File saved = new File(page.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "");
        bridge.shareImage(image.toURI().toString(), 2);
        assertEquals(1, saved.list().length);
        // Posting this PostEvent reloads the page with javascript:postEvent(), the same as after a
        // payment.
        EventBus.getDefault().post(new PostEvent("refresh_pay_interface"));
        assertEquals("javascript:postEvent()", shadowOf(web).getLastLoadedUrl());

        Activity mall = Robolectric.buildActivity(activityClass("main.HomePageShoppingWebViewActivity"),
                new Intent().putExtra("open_sub_web_url", server.baseUrl() + "page/shops")).setup().get();
        JsBridge mallBridge = (JsBridge) shadowOf((android.webkit.WebView) ((com.tencent.smtt.sdk.WebView)
                mall.findViewById(R.id.shopping_webview)).getView()).getJavascriptInterface("android");
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        // With camera permission, scanCode starts ScannerActivity for request code 200.
        mallBridge.scanCode();
        assertTrue(next(mall).endsWith("ScannerActivity:200"));
    }

    private static android.webkit.WebView web(Activity activity) {
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.shopping_webview)).getView();
    }

    /** 页面里点了一个链接 */
    private static void follow(android.webkit.WebView web, String link) {
        // Passes a request for the main frame with a user gesture, GET and no headers. The return
        // value is ignored; callers check the resulting loads and starts.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
        });
    }

    @Test
    public void pageBridgeOpensNoOtherScreenByName() {
        Activity page = Robolectric.buildActivity(activityClass("mySelfSettings.BuyListActivity")).setup().get();
        ((JsBridge) shadowOf(web(page)).getJavascriptInterface("android")).startActivity(MySelfActivity.class.getName(), 1);
        assertEquals("", next(page));
    }

    @Test
    public void pageLinksToOwnHostStayAndOthersOpenInBrowser() {
        String[] pages = {"mySelfSettings.BuyAgentActivity", "mySelfSettings.BuyListActivity", "mySelfSettings.SellListActivity",
                "mySelfSettings.AgentActivity", "mySelfSettings.ApplySupplierActivity", "mySelfSettings.MySupplierActivity",
                "mySelfSettings.ProductManagerActivity", "mySelfSettings.AddressManagerActivity",
                "main.ShoppingWebViewActivity", "main.HomePageShoppingWebViewActivity"};
        for (String name : pages) {
            // Both extra keys hold the same address, so each listed screen finds a start page
            // under whichever key it reads.
            ActivityController<? extends Activity> page = Robolectric.buildActivity(activityClass(name), new Intent()
                    .putExtra("open_sub_webview", server.baseUrl() + "page/shops").putExtra("open_sub_web_url", server.baseUrl() + "page/shops")).setup();
            android.webkit.WebView web = web(page.get());
            Uri home = Uri.parse(shadowOf(web).getLastLoadedUrl());
            // A link with the loaded page's scheme and authority but a different path.
            String own = home.getScheme() + "://" + home.getAuthority() + "/page/goods";
            follow(web, own);
            follow(web, "https://www.other.example/news");
            // The same-host link is loaded in the WebView. The other host's link is handed to an
            // activity as its data.
            assertEquals(name, own, shadowOf(web).getLastLoadedUrl());
            assertEquals(name, "https://www.other.example/news", shadowOf(page.get()).getNextStartedActivity().getDataString());
            page.destroy();
        }
    }

    @Test
    public void emptyPageTitleKeepsTheScreensTitle() {
        for (String name : new String[]{"ApplySupplierActivity", "MySupplierActivity", "BuyAgentActivity"}) {
            ActivityController<? extends Activity> page = Robolectric.buildActivity(activityClass("mySelfSettings." + name)).setup();
            // The title before setTitle("") is the one that must remain.
            String title = text(page.get(), R.id.head_title);
            ((JsBridge) shadowOf(web(page.get())).getJavascriptInterface("android")).setTitle("");
            assertEquals(name, title, text(page.get(), R.id.head_title));
            page.destroy();
        }
    }

    private Activity mall() {
        return Robolectric.buildActivity(activityClass("main.HomePageShoppingWebViewActivity"),
                new Intent().putExtra("open_sub_web_url", server.baseUrl() + "page/shops")).setup().get();
    }

    @Test
    public void scanCancelledRunsNothingAndScannedTextReachesThePageUnchanged() {
        Activity mall = mall();
        android.webkit.WebView web = web(mall);
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        ((JsBridge) shadowOf(web).getJavascriptInterface("android")).scanCode();
        Intent scanner = shadowOf(mall).getNextStartedActivityForResult().intent;
        // Two cancels, one with null data and one with an empty intent. Neither may load a URL or
        // run any script.
        shadowOf(mall).receiveResult(scanner, Activity.RESULT_CANCELED, null);
        shadowOf(mall).receiveResult(scanner, Activity.RESULT_CANCELED, new Intent());
        assertEquals(server.baseUrl() + "page/shops", shadowOf(web).getLastLoadedUrl());
        assertEquals(null, shadowOf(web).getLastEvaluatedJavascript());

        // The scanned text contains percent escapes, and they must reach backCode exactly as
        // scanned.
        shadowOf(mall).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("scan_result", "http://x.example/?q=%27a%27"));
        String ran = shadowOf(web).getLastEvaluatedJavascript(); // javascript: 地址由 WebView 先做百分号解码
        // Falls back to the last javascript: URL, decoded and stripped of its scheme, when no
        // script went through evaluateJavascript.
        ran = ran != null ? ran : Uri.decode(shadowOf(web).getLastLoadedUrl()).substring("javascript:".length());
        assertEquals("backCode('http://x.example/?q=%27a%27')", ran);
    }

    @Test
    public void backKeyGoesBackOnceWhenThePageSaysSo() {
        Activity mall = mall();
        android.webkit.WebView web = web(mall);
        for (String visited : new String[]{"page/shops", "page/goods", "page/show"}) {
            // Three history entries give the page somewhere to go back to.
            shadowOf(web).pushEntryToHistory(server.baseUrl() + visited);
        }
        // Back is consumed and asks the page by script. Answering "1" must trigger exactly one
        // goBack.
        assertTrue(mall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("1");
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    /**
     * 这些页面要用到别的分支写的类 (ImagePagerActivity, ChattingActivity), 还没合并时它们不在编译里, 测试跳过
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(String name) {
        try {
            return (Class<? extends Activity>) Class.forName("com.example.xhc.zijidedian.view.activity." + name);
        } catch (ClassNotFoundException e) {
            // assumeNoException always throws, which marks the test as skipped rather than failed,
            // so the return null is never reached.
            Assume.assumeNoException(e);
            return null;
        }
    }
}

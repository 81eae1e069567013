/*
 * Starts MainActivity and related screens under Robolectric against a local AppServer seeded with
 * a demo account, with a GPS fix at the server's default coordinates. setUp clears two static
 * caches left by earlier tests, points zjdd.server at the new server and rebuilds the API
 * services. signIn then stores the demo id and token. Background work is awaited with waitFor,
 * which advances the looper clock and sleeps in turns. The tests cover tab switching, the login
 * prompt, upgrade download and install, failed downloads, swipe counting, unread badges,
 * double-back exit and two sub-screens.
 */
package com.example.xhc.zijidedian.view.activity.main;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.database.DatabaseManager;
import com.example.xhc.zijidedian.database.entity.ChatUser;
import com.example.xhc.zijidedian.network.bean.HomePageResponse;
import com.example.xhc.zijidedian.network.bean.UpgradeResponse;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.view.activity.account.LoginAndRegisterActivity;
import com.example.xhc.zijidedian.xmpp.XMPPService;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import appserver.AppServer;
import cn.bingoogolapple.badgeview.BGABadgeRadioButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 启动主界面: 登录后看到附近在卖的商品并切换每个 tab; 未登录时弹出登录失效框; 新版本的下载和安装; 连按两次返回退出;
 * 关注列表刷新失败, 首页二级列表等跳转地址时离开
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private AppServer server;
    private Application app;
    /**
     * seedDemo returns the account id at index 0 and its access token at index 1, as signIn reads
     * them.
     */
    private String[] demo;

    @Before
    public void setUp() throws Exception {
        // LocationHelper 是静态单例, 前面的测试留下的那个拿着旧的 LocationManager
        java.lang.reflect.Field instance = com.example.xhc.zijidedian.util.LocationHelper.class.getDeclaredField("instance");
        // Nulling the static field makes the next use build a fresh helper against this test's
        // shadow LocationManager.
        instance.setAccessible(true);
        instance.set(null, null);
        // FileProvider 也记着前面的测试的外部存储目录
        Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        server = AppServer.start(0);
        demo = server.seedDemo();
        System.setProperty("zjdd.server", server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        com.example.xhc.zijidedian.network.ApiServiceFacade.initServices();
        // Location permissions are granted before any activity starts, so location requests do not
        // stop for a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(AppServer.DEFAULT_LNG);
        here.setLatitude(AppServer.DEFAULT_LAT);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Only GPS is enabled, and it has a last-known fix. The nearby goods that
        // signedInStartShowsGoodsAndSwitchesTabs expects depend on this position.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Without this call, no user id or token is stored, which startWithNobodySignedInLeadsToLogin
     * relies on.
     */
    private void signIn() {
        SpUtil.put(app, "user_id", demo[0]);
        SpUtil.put(app, "access_token", demo[1]);
    }

    @Test
    public void signedInStartShowsGoodsAndSwitchesTabs() {
        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A signed-in start launches XMPPService as the first started service.
        assertEquals(XMPPService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        RecyclerView goods = activity.findViewById(R.id.goods_recycler_view);
        // Waits until the list has children and their joined text contains a '.', so the rows hold
        // bound data rather than empty views.
        waitFor(() -> goods.getChildCount() > 0 && texts(goods).contains("."));
        // Passes if any one of the six seeded product words appears. (?s) lets '.' match across
        // line breaks in the joined text.
        assertTrue(texts(goods), texts(goods).matches("(?s).*(耳机|连衣裙|笔记本|耳环|小说|蜡烛).*"));

        // Each entry holds the fragment tag, the radio-button id name and the fragment's simple
        // class name. The ids are resolved by name through getIdentifier.
        String[][] tabs = {{"home_page", "rb_shopping", "HomePageFragment"}, {"classify", "rb_classify", "ClassifyFragment"},
                {"book_city", "rb_book_city", "BookCityFragment"}, {"chat2", "rb_chat", "ChatListFragment"},
                {"myself", "rb_myself", "MyselfFragment"}, {"discover_main", "rb_shopkeeper", "DiscoverMainFragment"}};
        for (String[] tab : tabs) {
            activity.findViewById(app.getResources().getIdentifier(tab[1], "id", app.getPackageName())).performClick();
            // 100 ms of looper time lets the fragment transaction run before the tag lookup.
            idle(100);
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(tab[0]);
            assertEquals(tab[2], shown.getClass().getSimpleName());
            assertTrue(tab[0], shown.isVisible());
        }
    }

    @Test
    public void failedFollowListRefreshStopsRefreshing() {
        signIn();
        ActivityController<FollowListActivity> follows = Robolectric.buildActivity(FollowListActivity.class).setup();
        RefreshLayout layout = follows.get().findViewById(R.id.refresh_layout);
        // Stopping the server after setup makes the next refresh request fail.
        server.stop();
        // autoRefresh returns true only when it actually starts a refresh. waitFor succeeds only
        // once a second call is accepted, which needs the failed refresh to have ended.
        assertTrue(layout.autoRefresh());
        waitFor(layout::autoRefresh);
        follows.destroy();
    }

    @Test
    public void leavingSubPageWhileItsJumpIsAskedClosesTheLoadingDialog() {
        signIn();
        // The panel has one child with only a source id set, so clicking row 0 asks the server for
        // that child's jump address and shows a loading dialog.
        HomePageResponse.HomePageInfo child = new HomePageResponse.HomePageInfo();
        child.setSourceUrlId("src12");
        HomePageResponse.HomePageInfo panel = new HomePageResponse.HomePageInfo();
        panel.setChilds(new ArrayList<>(Collections.singletonList(child)));
        ActivityController<HomePageSubPageActivity> sub = Robolectric.buildActivity(HomePageSubPageActivity.class,
                new Intent().putExtra("sub_page_info", panel)).setup();
        ((ListView) sub.get().findViewById(R.id.listView)).performItemClick(null, 0, 0);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The screen is destroyed while the request is still pending; the dialog must then be
        // dismissed rather than left showing.
        sub.pause().stop().destroy();
        assertTrue(!loading.isShowing());
    }

    @Test
    public void startWithNobodySignedInLeadsToLogin() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no stored id or token, the app shows the dialog with the login-error text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(app.getString(R.string.login_error),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // nextStarted skips the XMPP service and implicit intents, and returns the first activity
        // started with an explicit component.
        assertEquals(LoginAndRegisterActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void newVersionIsDownloadedAndInstalled() {
        // A newer latest version on the server makes a signed-in start show the upgrade dialog,
        // which is confirmed to start the download.
        server.setLatestVersion("9.0", "新版本");
        signIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        Intent[] install = new Intent[1];
        // Started intents are drained in order, and only an ACTION_VIEW is kept, so other
        // activities do not end the wait. The one-element array carries the match out of the
        // lambda.
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package is handed over through the FileProvider authority with the APK MIME type,
        // not as a file URI.
        assertEquals("com.xhc.provider.download", install[0].getData().getAuthority());
    }

    @Test
    public void anUpdateOfUnknownLengthStillOpensTheInstaller() throws Exception {
        signIn();
        // The "chunked" path makes apkServer reply with no length, and the installer must still
        // open.
        upgrade(Robolectric.buildActivity(MainActivity.class).setup().get(), apkServer() + "chunked");
        waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && Intent.ACTION_VIEW.equals(next.getAction());
        });
    }

    @Test
    public void aFailedUpdateDownloadIsShownAndLeavesNoPartFile() throws Exception {
        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The download target. After each failed attempt, no partial file may be left at this
        // path.
        File apk = new File(Environment.getExternalStorageDirectory(), "zijidedian_upgrade/zijidedian.apk");
        // Nothing listens on port 1, so the first URL fails to connect. The "cut" URL fails
        // partway through the body.
        for (String url : new String[]{"http://127.0.0.1:1/app.apk", apkServer() + "cut"}) {
            upgrade(activity, url);
            // Waits until the download notification with this id shows the error string as its
            // text.
            waitFor(() -> app.getString(R.string.error).equals(shadowOf((NotificationManager) app.getSystemService(
                    Context.NOTIFICATION_SERVICE)).getNotification(0x01000000).extras.getCharSequence(Notification.EXTRA_TEXT)));
            assertFalse(apk.exists());
        }
    }

    @Test
    public void aTapAfterASwipeIsNoSwipe() {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A one-element array so the lambda can increment the count.
        int[] swipes = {0};
        controller.get().setSwipeListener(() -> swipes[0]++);
        // Each pair is an action and a y position. The first three events drag 100 pixels down
        // (100 to 200) and release; the last two tap at 300. Exactly one swipe means the tap is
        // not counted as one.
        int[][] gestures = {{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 200},
                {MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_UP, 300}};
        for (int[] g : gestures) {
            // Arguments are down time 0, event time 0, the action, x 5, the given y and no meta
            // state.
            controller.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, g[0], 5, g[1], 0));
        }
        assertEquals(1, swipes[0]);
        controller.destroy();
    }

    @Test
    public void anotherAccountsUnreadChatsLeaveNoBadgeOnTheShopTab() throws Exception {
        signIn();
        // The row has three unread messages but belongs to "someone-else". The shop tab's badge
        // must not count rows owned by other accounts.
        ChatUser other = new ChatUser();
        other.setUserId("someone-else");
        other.setChatUserId("peer");
        other.setUnreadCount(3);
        DatabaseManager.getInstance().getDaoSession().getChatUserDao().insert(other);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View shopTab = controller.get().findViewById(R.id.rb_shopping);
        shopTab.performClick();
        idle(100);
        // mShowBadge is private, so it is read by reflection on the tab view.
        Field badge = BGABadgeRadioButton.class.getDeclaredField("mShowBadge");
        badge.setAccessible(true);
        assertFalse((Boolean) badge.get(shopTab));
        controller.destroy();
    }

    @Test
    public void backTwiceLeaves() {
        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // The first back press only shows the exit toast. A second press right after it finishes
        // the activity.
        assertEquals(app.getString(R.string.exit_text), ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(activity.isFinishing());
    }

    /** 更新包: chunked 不带长度, cut 说有 1000 字节却只给 10 字节就断开 */
    private String apkServer() throws Exception {
        // Port 0 picks a free local port, and a single handler serves every path.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            // HttpServer treats a length of 0 as chunked with no Content-Length. A length of 1000
            // followed by only 10 bytes and close gives a body cut short.
            ex.sendResponseHeaders(200, ex.getRequestURI().getPath().endsWith("cut") ? 1000 : 0);
            ex.getResponseBody().write(new byte[10]);
            ex.close();
        });
        http.start();
        // The base URL ends in '/', so callers append "chunked" or "cut" directly.
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private static void upgrade(MainActivity activity, String url) {
        // Gson builds an UpgradeSupporter holding only the url, and its single quotes are accepted
        // by Gson's lenient parsing. The dialog's confirm starts the download, and idle(0) runs
        // the tasks already posted without moving the clock.
        activity.showUpgradeDialog(new Gson().fromJson("{'url':'" + url + "'}", UpgradeResponse.UpgradeSupporter.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        idle(0);
    }

    private Intent nextStarted(MainActivity activity) {
        Intent next;
        // Drains started activities until one has a component whose name does not contain "XMPP".
        // Implicit intents are skipped, and an empty queue fails the test.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && !next.getComponent().getClassName().contains("XMPP")) {
                return next;
            }
        }
        fail("nothing started");
        return null;
    }

    /**
     * Walks the view tree depth first and joins every TextView's text, each followed by a space.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append(' ');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that becomes due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void waitFor(BooleanSupplier condition) {
        // At most 200 rounds, each 50 ms of looper time plus a 50 ms real sleep, so about ten
        // seconds of wall time before failing. The condition is only checked after the first idle.
        for (int i = 0; i < 200; i++) {
            idle(50);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}

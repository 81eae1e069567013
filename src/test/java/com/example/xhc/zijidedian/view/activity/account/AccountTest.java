package com.example.xhc.zijidedian.view.activity.account;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.database.DatabaseManager;
import com.example.xhc.zijidedian.database.entity.SavedAccount;
import com.example.xhc.zijidedian.database.gen.DaoSession;
import com.example.xhc.zijidedian.misc.QqLoginListener;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.network.bean.ThirdPartyUser;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.view.activity.chat.ChattingActivity;
import com.example.xhc.zijidedian.view.activity.main.MainActivity;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.settings.SettingsActivity;
import com.example.xhc.zijidedian.wxapi.WXEntryActivity;
import com.example.xhc.zijidedian.xmpp.XmppConnectionManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.json.JSONObject;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 注册、登录、找回密码、微信登录、退出登录, 对着本机的替代服务器; 聊天的部分要 prosody (build-tools/start-prosody.sh)
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Compared by name against the component of started intents.
     */
    private static final String MAIN = "com.example.xhc.zijidedian.view.activity.main.MainActivity";
    private AppServer server;
    private Application app;

    @BeforeClass
    public static void startChatServer() throws Exception {
        // Runs once for the class; a non-zero exit fails before any test runs.
        assertEquals(0, new ProcessBuilder("bash", "build-tools/start-prosody.sh").inheritIO().start().waitFor());
    }

    @Before
    public void setUp() {
        server = AppServer.start(0);
        System.setProperty("zjdd.server", server.baseUrl());
        ApiServiceFacade.initServices();
        app = (Application) ZJDDApplication.getAppContext();
        // Granted on the shadow application before any screen is built.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerThenLogin() {
        assertEquals(MAIN, register("13912340001", "abc123").getComponent().getClassName());
        login("13912340001", "abc123");
        assertEquals(MAIN, waitForStart().getComponent().getClassName());
    }

    @Test
    public void newUserIsSignedInToChatOnFirstStartAndSendsAText() throws Exception {
        XmppConnectionManager manager = XmppConnectionManager.getInstance();
        // Timestamped so the peer name is new on every run.
        String peer = "peer" + System.currentTimeMillis();
        assertTrue(manager.register(peer, XmppConnectionManager.PASSWORD));
        XMPPTCPConnection peerConnection = chatConnection();
        peerConnection.connect().login(peer, XmppConnectionManager.PASSWORD);
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Bodies of messages reaching the peer are queued, so the check below can wait on them
        // with a timeout.
        ChatManager.getInstanceFor(peerConnection).addIncomingListener((from, message, chat) -> received.add(message.getBody()));

        Intent started = register("13912340008", "abc123");
        // 聊天服务器上还没有这个用户 (前面运行时同一个 id 可能注册过)
        XMPPTCPConnection old = chatConnection();
        // If this login succeeds, a leftover account for the id exists and is deleted; a
        // SASLErrorException means there is none, and the connection is just closed.
        try {
            old.connect().login((String) SpUtil.get(app, "user_id", ""), XmppConnectionManager.PASSWORD);
            AccountManager.getInstance(old).deleteAccount();
        } catch (SASLErrorException e) {
            old.disconnect();
        }
        // MainActivity is started with the intent register produced, which is what signs the new
        // user in to chat.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started).setup();
        XMPPTCPConnection connection = manager.getConnection();
        // Each poll advances main-looper time by 50 ms so delayed work posted there runs, until
        // the manager's connection is authenticated.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return connection.isAuthenticated();
        });
        // The chat login must use the stored user id as its local part.
        assertEquals(SpUtil.get(app, "user_id", ""), connection.getUser().getLocalpart().toString());
        ActivityController<ChattingActivity> chat = Robolectric.buildActivity(ChattingActivity.class,
                new Intent(app, ChattingActivity.class).putExtra("chat_user_id", peer).putExtra("chat_user_name", "Peer")).setup();
        text(chat.get(), R.id.et_sendmessage, "你好");
        chat.get().findViewById(R.id.btn_send).performClick();
        idle(); // ButterKnife 的点击防抖在主线程上复位
        // Waits up to 10 s for the peer's listener; null here would mean nothing arrived.
        assertEquals("你好", received.poll(10, TimeUnit.SECONDS));
        chat.destroy();
        main.destroy();
        peerConnection.disconnect();
        connection.disconnect();
    }

    @Test
    public void shortPasswordIsRefusedAtRegister() {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity activity = controller.get();
        text(activity, R.id.et_phone_num, "13912340009");
        text(activity, R.id.et_verification_code, sendCode(activity, "13912340009"));
        // A three-character password: the short-password toast must appear and no activity may
        // start.
        text(activity, R.id.et_new_password, "abc");
        activity.findViewById(R.id.btn_complete).performClick();
        assertEquals(app.getString(R.string.mini_pwd_tips), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        controller.destroy();
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        register("13912340002", "abc123");
        LoginActivity activity = login("13912340002", "wrong1");
        // The toast must carry the server's own wrong-password message unchanged.
        waitFor(() -> AppServer.MSG_WRONG_PASSWORD.equals(ShadowToast.getTextOfLatestToast()));
        // 没有安装微信; QQ 的替代实现不登录
        activity.findViewById(R.id.iv_wechat_login).performClick();
        // Read right after the click with no idling, so this toast must be shown within the click
        // itself.
        assertEquals(app.getString(R.string.we_chat_uninstall_text), ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.iv_qq_login).performClick();
        idle(); // ButterKnife 的点击防抖在主线程上复位
    }

    @Test
    public void qqBindWithNoNetworkIsToldToTheUser() throws Exception {
        // The activity is set up while the property still points at the live server.
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Port 1 on the loopback address leaves the bind request with nothing to reach, so it
        // fails as a network error; setUp resets the property for the next test.
        System.setProperty("zjdd.server", "http://127.0.0.1:1/");
        ApiServiceFacade.initServices();
        // org.json accepts the unquoted keys and single-quoted values in this text.
        new QqLoginListener(activity, null, null).onComplete(new JSONObject("{openid:'qq-1',access_token:'t',expires_in:'90'}"));
        waitFor(() -> app.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resetPasswordThenLogin() {
        register("13912340003", "abc123");
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.btn_forgot_password).performClick();
        idle();
        text(activity, R.id.et_phone_num, "13912340003");
        text(activity, R.id.et_verification_code, sendCode(activity, "13912340003"));
        text(activity, R.id.et_new_password, "new456");
        text(activity, R.id.et_confirm_pwd, "new456");
        activity.findViewById(R.id.btn_complete).performClick();
        // The reset counts as done once the forgotPassword fragment is gone; the login fields are
        // then filled in the same activity.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("forgotPassword") == null);
        text(activity, R.id.login_account, "13912340003");
        text(activity, R.id.login_password, "new456");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(MAIN, waitForStart().getComponent().getClassName());
    }

    @Test
    public void backKeyGoesToTheVisibleFragment() {
        // KeyEventHelper 把返回键交给显示着的 fragment: 找回密码回到登录, 登录回到登录注册页
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.btn_forgot_password).performClick();
        idle();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // onKeyDown must report the key as handled both times; idle lets the fragment transaction
        // run before the check.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("forgotPassword"));
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(LoginAndRegisterActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    @Test
    public void weChatUnboundThenBound() {
        // 未绑定: 去注册, 带着微信用户
        Robolectric.buildActivity(WXEntryActivity.class, authResponse("wx-code-1")).setup();
        assertEquals(RegisterActivity.class.getName(), waitForStart().getComponent().getClassName());
        // The WeChat user must still be held as a sticky EventBus event after RegisterActivity
        // starts.
        assertNotNull(EventBus.getDefault().getStickyEvent(ThirdPartyUser.class));
        register("13912340004", "abc123");
        // Clears the id stored by register, so the second WeChat entry starts signed out.
        SpUtil.put(app, "user_id", null);
        // 注册时绑定了这个微信, 再登录就直接进主界面
        Robolectric.buildActivity(WXEntryActivity.class, authResponse("wx-code-1")).setup();
        assertEquals(MAIN, waitForStart().getComponent().getClassName());
        // The stored phone number comes from the account bound during register.
        assertEquals("13912340004", SpUtil.get(app, "user_tel", ""));
    }

    @Test
    public void logoutEndsChatAndForgetsTheUser() throws Exception {
        register("13912340005", "abc123");
        String user = "logout" + System.currentTimeMillis();
        // Signs in to chat directly through the manager, so logout has a live connection to end.
        assertTrue(XmppConnectionManager.getInstance().register(user, XmppConnectionManager.PASSWORD)
                && XmppConnectionManager.getInstance().login(user, XmppConnectionManager.PASSWORD));
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        activity.findViewById(R.id.btn_logout).performClick();
        assertEquals(LoginAndRegisterActivity.class.getName(), waitForStart().getComponent().getClassName());
        waitFor(() -> !XmppConnectionManager.getInstance().getConnection().isConnected());
        // Each listed key must read back as the default passed here.
        for (String key : new String[]{"user_id", "access_token", "user_tel", "user_nick_name", "user_image", "user_sex", "tigase_user_account"}) {
            assertEquals(key, "", SpUtil.get(app, key, ""));
        }
    }

    @Test
    public void savedAccountsDropDownPicksAndDeletes() throws Exception {
        DaoSession session = DatabaseManager.getInstance().getDaoSession();
        // Starts from an empty table, so the list shows exactly the two rows inserted next.
        session.deleteAll(SavedAccount.class);
        session.insertOrReplace(new SavedAccount("13912340006", "6", "t6", "甲", ""));
        session.insertOrReplace(new SavedAccount("13912340007", "7", "t7", "乙", ""));
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ListView list = openDropDown(activity);
        assertEquals(2, list.getChildCount()); // 两个账号都看得见
        // Clicking the left part of the second row fills the account field with that row's phone
        // number.
        list.getChildAt(1).findViewById(R.id.ll_left_layout).performClick();
        assertEquals("13912340007", ((EditText) activity.findViewById(R.id.login_account)).getText().toString());
        // The popup is opened again, so its list is fetched afresh.
        list = openDropDown(activity);
        list.getChildAt(0).findViewById(R.id.account_del).performClick();
        // After the first row is deleted the adapter keeps one entry, and the database keeps the
        // other account.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("13912340007", session.loadAll(SavedAccount.class).get(0).getTel());
    }

    private static ListView openDropDown(LoginActivity activity) throws Exception {
        activity.findViewById(R.id.iv_account_arrow).performClick();
        // Runs 100 ms of main-looper time so the popup can show before its list is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        Fragment login = activity.getSupportFragmentManager().findFragmentByTag("login");
        // accountPopup is a private field of the fragment tagged login, read by reflection, so
        // renaming it breaks this helper.
        java.lang.reflect.Field popup = login.getClass().getDeclaredField("accountPopup");
        popup.setAccessible(true);
        ListView list = ((ListPopupWindow) popup.get(login)).getListView();
        idle();
        return list;
    }

    /** 注册, 返回注册后打开的界面 */
    private Intent register(String phone, String password) {
        ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity activity = controller.get();
        text(activity, R.id.et_phone_num, phone);
        text(activity, R.id.et_verification_code, sendCode(activity, phone));
        text(activity, R.id.et_new_password, password);
        activity.findViewById(R.id.btn_complete).performClick();
        // The controller is destroyed only after the started intent has been captured.
        Intent started = waitForStart();
        controller.destroy();
        return started;
    }

    /** 点发送验证码, 等服务器打印出新的验证码 */
    private String sendCode(Activity activity, String phone) {
        // The previous code, possibly null, is remembered so that only a newly issued code ends
        // the wait.
        String old = server.lastSmsCode(phone);
        activity.findViewById(R.id.tv_send_verification).performClick();
        waitFor(() -> server.lastSmsCode(phone) != null && !server.lastSmsCode(phone).equals(old));
        return server.lastSmsCode(phone);
    }

    private LoginActivity login(String phone, String password) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        text(activity, R.id.login_account, phone);
        text(activity, R.id.login_password, password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** 微信客户端授权后交给 WXEntryActivity 的 intent */
    private Intent authResponse(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "third_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        args.content = "weixin://sendresp";
        MMessageActV2.send(app, args);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The intent captured from MMessageActV2.send gets this extra before WXEntryActivity is
        // built from it.
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return intent;
    }

    /** 另一台设备上的聊天连接 */
    private static XMPPTCPConnection chatConnection() throws Exception {
        // Plain TCP to the local chat server with security disabled, separate from the app's own
        // connection.
        return new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(XmppConnectionManager.DOMAIN).setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
    }

    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent waitForStart() {
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // 400 rounds of idling plus a 50 ms sleep bound the wait at about 20 s; the timeout
        // message carries the latest toast.
        for (int i = 0; i < 400; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out; toast=" + ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives the chat screen end to end against a local XMPP server that a script starts once for the
 * whole class. aliceOpensChatWithBob registers two fresh accounts and logs bob in on a raw Smack
 * connection, which queues every incoming message in received. It then logs alice in through the
 * XmppConnectionManager singleton and opens ChattingActivity for bob. bobsServiceReceives switches
 * the stored sign-in to bob, starts XMPPService and hands a queued message to the manager's
 * private listener, so bob's side stores and lists it as if he were signed in. tearDown closes
 * both connections and the database after every test.
 */
package com.example.xhc.zijidedian.view.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.database.DatabaseManager;
import com.example.xhc.zijidedian.database.entity.ChatMessageEvent;
import com.example.xhc.zijidedian.database.entity.ChatUser;
import com.example.xhc.zijidedian.database.gen.ChatMessageEventDao;
import com.example.xhc.zijidedian.database.gen.ChatUserDao;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.event.PostEvent;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.view.fragment.main.ChatListFragment;
import com.example.xhc.zijidedian.xmpp.XMPPService;
import com.example.xhc.zijidedian.xmpp.XmppConnectionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Scanner;

import appserver.AppServer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Needs the chat server: starts it with build-tools/start-prosody.sh (does nothing if it runs). */
@RunWith(RobolectricTestRunner.class)
public class ChattingActivityTest {

    /**
     * The Robolectric application, used both for SpUtil preferences and for building intents.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** 收到 "no_unread_msg" 的次数 */
    public static class NoUnreadCounter {
        int count;

        @Subscribe
        public void onEvent(PostEvent event) {
            // Any other PostEvent text is ignored, so count only tracks this one event.
            if ("no_unread_msg".equals(event.getPostEvent())) {
                count++;
            }
        }
    }

    /**
     * The "\A" delimiter makes next() return the script's whole merged output in one piece. The
     * output is read before waitFor, and a nonzero exit code fails every test in the class.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        Process p = new ProcessBuilder("bash", "build-tools/start-prosody.sh").redirectErrorStream(true).start();
        Scanner output = new Scanner(p.getInputStream()).useDelimiter("\\A");
        System.out.print(output.hasNext() ? output.next() : "");
        assertEquals(0, p.waitFor());
    }

    /**
     * Both connections are created in aliceOpensChatWithBob, so every test in this class has to
     * call it before tearDown runs.
     */
    @After
    public void tearDown() {
        bobConnection.disconnect();
        XmppConnectionManager.getInstance().getConnection().disconnect();
        DatabaseManager.getInstance().closeDatabase();
    }

    @Test
    public void aTextSentToAPeerIsStoredListedWithOneUnreadAndShownWhenOpened() throws Exception {
        ActivityController<ChattingActivity> controller = aliceOpensChatWithBob();
        ChattingActivity aliceChat = controller.get();
        ((EditText) aliceChat.findViewById(R.id.et_sendmessage)).setText("你好 Bob");
        aliceChat.findViewById(R.id.btn_send).performClick();
        // Alice's own list shows the sent text as soon as the send click is handled, before the
        // server has delivered it.
        assertEquals(1, aliceChat.mChatListView.getAdapter().getCount());
        controller.pause().stop().destroy();
        // Waits up to ten seconds for bob's raw connection to receive the message. A timeout
        // yields null, which the assertNotNull in bobsServiceReceives reports.
        Object[] got = received.poll(10, TimeUnit.SECONDS);
        bobsServiceReceives(got);

        // bob 的聊天 tab: 一个会话, 一条未读
        NoUnreadCounter noUnread = new NoUnreadCounter();
        // Registered before the fragment exists, so a "no_unread_msg" posted while the list loads
        // would be counted. The check a few lines down expects none until a row is opened.
        EventBus.getDefault().register(noUnread);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ChatListFragment fragment = new ChatListFragment();
        // commitNow attaches the fragment synchronously, so its view and list adapter can be read
        // on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "chat2").commitNow();
        ListView list = fragment.getView().findViewById(R.id.chat_user_list_view);
        assertEquals(1, list.getAdapter().getCount());
        // Binds row 0 straight from the adapter, so its name and unread labels can be read without
        // a layout pass.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Alice", ((TextView) row.findViewById(R.id.chat_user_name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.chat_user_unread)).getText().toString());
        assertEquals(0, noUnread.count);

        // 打开它: 未读清零, 聊天界面显示这条文字
        list.performItemClick(row, 0, 0);
        // Clicking the row starts a chat with alice and, in the same step, resets bob's unread
        // count and posts exactly one "no_unread_msg".
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(alice, opened.getStringExtra("chat_user_id"));
        // The ChatUser row is looked up by its owner's id, bob, not by the peer's id.
        ChatUser chatUser = DatabaseManager.getInstance().getDaoSession().getChatUserDao().queryBuilder()
                .where(ChatUserDao.Properties.UserId.eq(bob)).unique();
        assertEquals(0, chatUser.getUnreadCount());
        assertEquals(1, noUnread.count);
        EventBus.getDefault().unregister(noUnread);

        // Building the screen from the intent the list started means it reads the same extras a
        // real launch would.
        ChattingActivity bobChat = Robolectric.buildActivity(ChattingActivity.class, opened).setup().get();
        assertEquals(1, bobChat.mChatListView.getAdapter().getCount());
        assertEquals("你好 Bob", ((ChatMessageEvent) bobChat.mChatListView.getAdapter().getItem(0)).getBody());
        assertEquals("Alice", bobChat.mTitle.getText().toString());

        // 聊天开着时到的消息: 显示出来, 不算未读
        bobsServiceReceives(got);
        // Feeding the same message in again adds a second row, so stored messages are not
        // deduplicated. With bob's chat open, the unread count stays at 0.
        assertEquals(2, bobChat.mChatListView.getAdapter().getCount());
        assertEquals(0, DatabaseManager.getInstance().getDaoSession().getChatUserDao().queryBuilder()
                .where(ChatUserDao.Properties.UserId.eq(bob)).unique().getUnreadCount());
    }

    @Test
    public void aRecordedVoiceIsUploadedSentAndDownloadedByThePeer() throws Exception {
        // Port 0 lets AppServer pick a free port. zjdd.server must be set to its base URL before
        // initServices builds the API clients.
        AppServer server = AppServer.start(0);
        System.setProperty("zjdd.server", server.baseUrl());
        ApiServiceFacade.initServices();
        ChattingActivity aliceChat = aliceOpensChatWithBob().get();
        File recorded = new File(context.getCacheDir(), "voice.amr");
        // The recorded file holds three known bytes, so bob's downloaded copy can be compared to
        // it byte for byte.
        Files.write(recorded.toPath(), "amr".getBytes());
        // The duration 2.5 passed here comes back as the stored duration on bob's side.
        aliceChat.onFinished(2.5f, recorded.getAbsolutePath());
        Object[] got = null;
        // The upload continues through main-looper callbacks. Each round idles the looper, then
        // polls for 100 ms; 100 rounds give up after about ten seconds and leave got null.
        for (int i = 0; i < 100 && got == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            got = received.poll(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(1, aliceChat.mChatListView.getAdapter().getCount());
        bobsServiceReceives(got);

        // bob 这边存了语音消息, 语音下载完成后记下本地路径
        ChatMessageEvent voice = null;
        // Bob's download finishes after the row is stored. The query repeats every 100 ms, for up
        // to about ten seconds, until the row exists and has an audio path.
        for (int i = 0; i < 100 && (voice == null || voice.getAudioPath() == null); i++) {
            Thread.sleep(100);
            voice = DatabaseManager.getInstance().getDaoSession().getChatMessageDao().queryBuilder()
                    .where(ChatMessageEventDao.Properties.UserId.eq(bob)).unique();
        }
        // The type and duration both come from the voice message alice recorded above.
        assertEquals(2, voice.getMessageType());
        assertEquals(2.5f, voice.getDuration(), 0f);
        assertEquals("amr", new String(Files.readAllBytes(new File(voice.getAudioPath()).toPath())));
        server.stop();
        System.clearProperty("zjdd.server");
    }

    @Test
    public void aMessageWithoutNickNameOrHeadImageIsStillSaved() throws Exception {
        // Only the accounts and connections are needed, so the screen is closed at once. The
        // message is sent through the manager's own ChatManager, bypassing ChattingActivity, so it
        // carries no nickname or head-image extension.
        aliceOpensChatWithBob().pause().stop().destroy();
        ChatManager.getInstanceFor(XmppConnectionManager.getInstance().getConnection())
                .chatWith(JidCreate.entityBareFrom(bob + "@" + XmppConnectionManager.DOMAIN)).send("没有扩展");
        bobsServiceReceives(received.poll(10, TimeUnit.SECONDS));
        ChatUser chatUser = DatabaseManager.getInstance().getDaoSession().getChatUserDao().queryBuilder()
                .where(ChatUserDao.Properties.UserId.eq(bob)).unique();
        // Without the extension, bob's ChatUser gets a fixed fallback nickname and an empty head
        // image, while the body is still stored.
        assertEquals("空空如也", chatUser.getNickName());
        assertEquals("", chatUser.getHeadImage());
        assertEquals("没有扩展", DatabaseManager.getInstance().getDaoSession().getChatMessageDao().queryBuilder()
                .where(ChatMessageEventDao.Properties.UserId.eq(bob)).unique().getBody());
    }

    /**
     * Smack's listener thread adds to this queue and the test thread polls it. A blocking queue
     * lets poll wait with a timeout across the two threads.
     */
    private final BlockingQueue<Object[]> received = new LinkedBlockingQueue<>();
    private XMPPTCPConnection bobConnection;
    private String alice;
    private String bob;

    /** 注册 alice 和 bob; bob 在另一台设备在线(收到的消息放进 received); alice 登录并打开与 bob 的聊天 */
    private ActivityController<ChattingActivity> aliceOpensChatWithBob() throws Exception {
        XmppConnectionManager manager = XmppConnectionManager.getInstance();
        // Timestamped names give every test accounts that have never been registered before, so
        // register can succeed each time.
        alice = "alice" + System.currentTimeMillis();
        bob = "bob" + System.currentTimeMillis();
        assertTrue(manager.register(alice, XmppConnectionManager.PASSWORD));
        assertTrue(manager.register(bob, XmppConnectionManager.PASSWORD));
        // Bob's connection is built directly for the local host and port with security disabled.
        // It is independent of the XmppConnectionManager singleton that alice uses.
        bobConnection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(XmppConnectionManager.DOMAIN).setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        bobConnection.connect().login(bob, XmppConnectionManager.PASSWORD);
        ChatManager.getInstanceFor(bobConnection).addIncomingListener(new IncomingChatMessageListener() {
            @Override
            public void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {
                received.add(new Object[]{from, message, chat});
            }
        });
        // Alice's id and nickname are written to preferences before login, so the chat screen
        // treats her as the current user.
        signIn(alice, "Alice");
        assertTrue(manager.login(alice, XmppConnectionManager.PASSWORD));
        // The extras name bob as the peer. setup() runs create, start and resume.
        return Robolectric.buildActivity(ChattingActivity.class, new Intent(context, ChattingActivity.class)
                .putExtra("chat_user_id", bob).putExtra("chat_user_name", "Bob")).setup();
    }

    /** bob 的 XMPPService 处理收到的消息, 如同以 bob 登录时 */
    private void bobsServiceReceives(Object[] got) throws Exception {
        assertNotNull(got);
        // Bob's raw session is closed first, so from here on bob is handled only through the
        // service started next.
        bobConnection.disconnect();
        signIn(bob, "Bob");
        // The service is created and given a start command (flags 0, start id 1). After that the
        // manager holds the listener that is read by reflection below.
        Robolectric.buildService(XMPPService.class).create().startCommand(0, 1);
        // The private listener is called directly with the queued sender, message and chat, so
        // bob's handling runs without a second network delivery.
        Field field = XmppConnectionManager.class.getDeclaredField("onMessageListener");
        field.setAccessible(true);
        ((XmppConnectionManager.OnMessageListener) field.get(XmppConnectionManager.getInstance()))
                .onMessageReceived((EntityBareJid) got[0], (Message) got[1], (Chat) got[2]);
    }

    /**
     * These three keys are what the code under test reads as the signed-in user's id, nickname and
     * head image.
     */
    private void signIn(String userId, String nickName) {
        SpUtil.put(context, "user_id", userId);
        SpUtil.put(context, "user_nick_name", nickName);
        SpUtil.put(context, "user_image", "");
    }
}

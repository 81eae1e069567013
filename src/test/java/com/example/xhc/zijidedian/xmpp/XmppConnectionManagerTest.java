package com.example.xhc.zijidedian.xmpp;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Needs the chat server: starts it with build-tools/start-prosody.sh (does nothing if it runs). */
@RunWith(RobolectricTestRunner.class)
public class XmppConnectionManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // redirectErrorStream merges stderr into stdout, so the one stream read below holds all of
        // the script's output and no second pipe is left unread.
        Process p = new ProcessBuilder("bash", "build-tools/start-prosody.sh").redirectErrorStream(true).start();
        // The \A delimiter makes next() return the whole remaining stream as one token, so the
        // output is read to its end before waitFor is called.
        Scanner output = new Scanner(p.getInputStream()).useDelimiter("\\A");
        System.out.print(output.hasNext() ? output.next() : "");
        // A nonzero exit code fails this method, and a failure in @BeforeClass fails every test in
        // the class.
        assertEquals(0, p.waitFor());
    }

    @Test
    public void registersLogsInAndReceivesAMessageWithItsExtension() throws Exception {
        XmppConnectionManager manager = XmppConnectionManager.getInstance();
        // Names carry the current milliseconds so they differ from users left on the same server
        // by earlier runs.
        String me = "me" + System.currentTimeMillis();
        String peer = "peer" + System.currentTimeMillis();
        assertTrue(manager.register(me, XmppConnectionManager.PASSWORD));
        assertTrue(manager.register(me, XmppConnectionManager.PASSWORD));   // 已存在也算成功
        assertTrue(manager.register(peer, XmppConnectionManager.PASSWORD));

        final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
        // The listener is set before login and only queues the message. The BlockingQueue hands it
        // from the delivering thread to the poll below.
        manager.setOnMessageListener(new XmppConnectionManager.OnMessageListener() {
            @Override
            public void onMessageReceived(EntityBareJid from, Message message, Chat chat) {
                received.add(message);
            }
        });
        assertTrue(manager.login(me, XmppConnectionManager.PASSWORD));

        XMPPTCPConnection peerConnection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain(XmppConnectionManager.DOMAIN).setHost("127.0.0.1").setPort(5222)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        // connect() returns the connection itself, so login runs on the same object, with the peer
        // account registered above.
        peerConnection.connect().login(peer, XmppConnectionManager.PASSWORD);
        Message message = new Message();
        message.setBody("http://voice/1.amr");
        // Constructor order, as the asserts below read the values back: nick name, head image,
        // time 1234, message type 2, duration 3.5.
        message.addExtension(new MessageExtension("Bob", "http://head/1", 1234L, 2, 3.5f));
        ChatManager.getInstanceFor(peerConnection)
                .chatWith(JidCreate.entityBareFrom(me + "@" + XmppConnectionManager.DOMAIN)).send(message);

        // Waits at most 10 seconds and gives null if nothing arrived. Both connections are closed
        // before assertNotNull, so a failed assert does not leave them open.
        Message got = received.poll(10, TimeUnit.SECONDS);
        peerConnection.disconnect();
        manager.getConnection().disconnect();
        assertNotNull(got);
        // XMPPService 的读法: 每个扩展元素的 XML 交给 parseExtensionXml
        MessageExtension extension = new MessageExtension();
        for (ExtensionElement element : got.getExtensions()) {
            // toXML() turns each element back into XML text, which parseXml reads into the one
            // MessageExtension object.
            extension.parseXml(element.toXML().toString());
        }
        assertEquals("http://voice/1.amr", got.getBody());
        assertEquals("Bob", extension.getNickName().getValue());
        assertEquals("http://head/1", extension.getHeadImage().getValue());
        assertEquals(1234L, (long) extension.getTime().getValue());
        assertEquals(2, (int) extension.getMessageType().getValue());
        // A delta of 0 asks for exact equality, which works here because 3.5 is exact in binary
        // floating point.
        assertEquals(3.5f, extension.getDuration().getValue(), 0f);
    }

    @Test
    public void registersANewUserWhileAnotherIsLoggedIn() {
        // 退出登录后注册的新用户: 连接还以上一个用户登录着
        XmppConnectionManager manager = XmppConnectionManager.getInstance();
        String before = "before" + System.currentTimeMillis();
        String after = "after" + System.currentTimeMillis();
        assertTrue(manager.register(before, XmppConnectionManager.PASSWORD));
        assertTrue(manager.login(before, XmppConnectionManager.PASSWORD));
        // Registers after while before is still logged in on the manager's connection. The next
        // login is expected to switch that connection to after.
        assertTrue(manager.register(after, XmppConnectionManager.PASSWORD));
        assertTrue(manager.login(after, XmppConnectionManager.PASSWORD));
        manager.getConnection().disconnect();
    }

    @Test
    public void logsInAfterAFailedLogin() {
        // 登录失败后连接还连着但未登录: 下一次登录在新的连接上进行
        XmppConnectionManager manager = XmppConnectionManager.getInstance();
        String user = "retry" + System.currentTimeMillis();
        assertTrue(manager.register(user, XmppConnectionManager.PASSWORD));
        // A wrong password must give false and not throw, since an exception would end the test
        // here.
        assertFalse(manager.login(user, "wrong"));
        assertFalse(manager.sendMessage(user, "x", new MessageExtension("A", "", 1L, 1, 0f))); // 未登录时不算发出
        assertTrue(manager.login(user, XmppConnectionManager.PASSWORD));
        // Checks that the connection now returned by getConnection is authenticated, not only that
        // login returned true.
        assertTrue(manager.getConnection().isAuthenticated());
        manager.getConnection().disconnect();
    }
}

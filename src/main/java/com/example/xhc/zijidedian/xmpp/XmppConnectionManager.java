/*
 * Keeps one lazily built Smack TCP connection for the whole process and uses it for account
 * registration, login and sending chat messages. getConnection builds the connection on first use
 * and attaches one incoming-chat listener to it. That listener passes each message to whichever
 * OnMessageListener is set at that moment, so callers can swap listeners without touching the
 * connection. login and register share that connection and disconnect it first when its current
 * session doesn't suit the request. Both are synchronized on the manager, so their
 * disconnect/connect/login steps never interleave.
 */
package com.example.xhc.zijidedian.xmpp;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.chat2.IncomingChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * 聊天服务器(XMPP)的连接: 单例, 持有一个 XMPPTCPConnection, 负责注册、登录、发消息,
 * 以及 XMPPService 设置的全局消息监听和连接监听. 每个用户的账号是 userId@DOMAIN, 密码都是 PASSWORD.
 * 服务器主机默认就是聊天域名; 系统属性 zjdd.xmpp.host 可以把它指向别的主机(例如本机 127.0.0.1).
 */
public class XmppConnectionManager {

    /**
     * Every peer JID is built as localpart@DOMAIN, and the same value serves as the connection's
     * XMPP domain and as the default host.
     */
    public static final String DOMAIN = "www.chat.example";
    /**
     * The single password callers pass to register and login for every account.
     */
    public static final String PASSWORD = "CHAT_PASSWORD";
    /**
     * The host changes through the system property, but the port stays fixed.
     */
    private static final int PORT = 5222;

    /**
     * Created on the first getInstance call and never cleared afterwards.
     */
    private static XmppConnectionManager instance;

    /**
     * Created once and kept; disconnect does not null it, so later connect calls reuse the same
     * object, its ChatManager and its listeners.
     */
    private XMPPTCPConnection connection;
    private OnMessageListener onMessageListener;
    private OnConnectionListener onConnectionListener;

    /** 收到一条单聊消息 */
    public interface OnMessageListener {
        void onMessageReceived(EntityBareJid from, Message message, Chat chat);
    }

    /** 连接状态变化, 就是 Smack 的 ConnectionListener */
    public interface OnConnectionListener extends ConnectionListener {
    }

    private XmppConnectionManager() {
    }

    /**
     * Synchronized so two first callers on different threads can't build two managers, each with
     * its own connection.
     */
    public static synchronized XmppConnectionManager getInstance() {
        if (instance == null) {
            instance = new XmppConnectionManager();
        }
        return instance;
    }

    /** 连接对象, 第一次调用时创建(还未连上); 断开后可以再次 connect */
    public synchronized XMPPTCPConnection getConnection() {
        if (connection == null) {
            try {
                // zjdd.xmpp.host is read only here, when the connection is first built, so setting
                // it after the first getConnection call has no effect.
                connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                        .setXmppDomain(DOMAIN)
                        .setHost(System.getProperty("zjdd.xmpp.host", DOMAIN))
                        .setPort(PORT)
                        .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                        .build());
            } catch (XmppStringprepException e) {
                // A stringprep failure on the constant domain is rethrown unchecked, so
                // getConnection callers need no checked exception.
                throw new IllegalStateException(e);
            }
            // This runs only while connection is null, so the listener is added exactly once. It
            // reads onMessageListener on every message, so a later setOnMessageListener takes
            // effect at once, and messages that arrive while no listener is set are dropped.
            ChatManager.getInstanceFor(connection).addIncomingListener(new IncomingChatMessageListener() {
                @Override
                public void newIncomingMessage(EntityBareJid from, Message message, Chat chat) {
                    if (onMessageListener != null) {
                        onMessageListener.onMessageReceived(from, message, chat);
                    }
                }
            });
        }
        return connection;
    }

    /**
     * 连接并以 user 登录(阻塞, 不要在主线程调用). 已经以别的用户登录, 或连着却未登录(登录失败过、注册过)时,
     * 先断开, 在新的连接上登录.
     * @return 是否已登录
     */
    public synchronized boolean login(String user, String password) {
        try {
            XMPPTCPConnection conn = getConnection();
            // Disconnects when connected but either unauthenticated or logged in under another
            // localpart. Example: logged in as "a", login("b") disconnects, connects and logs in
            // as "b"; calling login("a") again while "a" is logged in skips all three steps and
            // returns true without checking the password.
            if (conn.isConnected() && !(conn.isAuthenticated() && user.equals(conn.getUser().getLocalpart().toString()))) {
                conn.disconnect();
            }
            if (!conn.isConnected()) {
                conn.connect();
            }
            if (!conn.isAuthenticated()) {
                // Any failure here or in connect falls through to the catch and returns false; the
                // connection may stay connected but unauthenticated, which the next login call
                // then disconnects.
                conn.login(user, password);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 带内注册账号 user(阻塞). 账号已存在也算成功.
     */
    public synchronized boolean register(String user, String password) {
        try {
            XMPPTCPConnection conn = getConnection();
            if (conn.isAuthenticated()) {
                conn.disconnect(); // 带内注册要在未登录的连接上做(例如退出登录后换了用户)
            }
            if (!conn.isConnected()) {
                conn.connect();
            }
            AccountManager accountManager = AccountManager.getInstance(conn);
            // Smack's AccountManager refuses to send account credentials over a connection without
            // TLS unless this is allowed, and the configuration above disables security, so
            // createAccount depends on this call.
            accountManager.sensitiveOperationOverInsecureConnection(true);
            accountManager.createAccount(Localpart.from(user), password);
            return true;
        } catch (XMPPException.XMPPErrorException e) {
            // A conflict error means the localpart is already registered, and that counts as
            // success; any other XMPP error returns false. Example: registering "42" a second time
            // returns true.
            return e.getXMPPError().getCondition() == XMPPError.Condition.conflict;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 给 chatUserId 发一条消息, 带上扩展信息(昵称、头像、时间、类型、时长). 未登录时不发, 返回 false.
     */
    public boolean sendMessage(String chatUserId, String body, MessageExtension extension) {
        // Not synchronized; while not logged in, it returns false without building a message.
        if (!getConnection().isAuthenticated()) {
            return false;
        }
        try {
            Message message = new Message();
            message.setBody(body);
            message.addExtension(extension);
            ChatManager.getInstanceFor(getConnection())
                    .chatWith(JidCreate.entityBareFrom(chatUserId + "@" + DOMAIN)).send(message);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setOnMessageListener(OnMessageListener listener) {
        // Not synchronized; the incoming-chat listener reads this field on whatever thread Smack
        // delivers messages on.
        onMessageListener = listener;
    }

    public synchronized void setOnConnectionListener(OnConnectionListener listener) {
        // Removes the previous listener before adding the new one, so at most one listener from
        // this manager stays registered; passing null only removes the current one.
        if (onConnectionListener != null) {
            getConnection().removeConnectionListener(onConnectionListener);
        }
        onConnectionListener = listener;
        if (listener != null) {
            getConnection().addConnectionListener(listener);
        }
    }
}

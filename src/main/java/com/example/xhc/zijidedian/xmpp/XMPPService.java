/*
 * Runs in the background and handles the shared XMPP connection. Each incoming chat message
 * vibrates the device, creates or updates the partner's ChatUser row with an unread count, stores
 * a ChatMessageEvent, fetches voice clips, and posts EventBus events for the rest of the app. When
 * the connection closes on error, ReconnectTask retries the login every five seconds on
 * reconnectTimer until it succeeds. The userId and reconnectTimer fields are shared by the
 * listener callbacks, the timer thread and the main-thread result handler.
 */
package com.example.xhc.zijidedian.xmpp;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;

import io.reactivex.Observable;

import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.NetworkUtil;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.database.DatabaseManager;
import com.example.xhc.zijidedian.database.entity.ChatMessageEvent;
import com.example.xhc.zijidedian.database.entity.ChatUser;
import com.example.xhc.zijidedian.database.gen.ChatUserDao;
import com.example.xhc.zijidedian.network.ApiServiceFacade;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

import org.jxmpp.jid.EntityBareJid;
import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat2.Chat;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class XMPPService extends Service {

    private Logger logger = Logger.getLogger(XMPPService.class.getSimpleName());
    private Vibrator vibrator;
    /**
     * Created in onCreate, and cancelled and nulled on destroy or after a successful relogin. It
     * is recreated whenever it is null before scheduling, because a cancelled Timer rejects new
     * tasks.
     */
    private Timer reconnectTimer;
    /**
     * Set only in connectionClosedOnError, from SharedPreferences. While it is empty,
     * ReconnectTask returns without rescheduling, which ends the retry chain.
     */
    private String userId;

    /**
     * Each failing run schedules a fresh instance 5 * 1000 = 5000 ms later, so retries chain until
     * login succeeds. A new instance is needed each time because a TimerTask cannot be scheduled
     * twice.
     */
    private class ReconnectTask extends TimerTask {

        @Override
        public void run() {

            if(TextUtils.isEmpty(userId)) return;

            // 检查网络
            if(NetworkUtil.isNetworkAvailable()){
                // 可以连接, 就先断开原有连接
                XmppConnectionManager.getInstance().getConnection().disconnect();

                // The old connection is dropped on the timer thread. The blocking login then runs
                // on Schedulers.io(), and its result is handled on the main thread.
                Observable.just("")
                        .map(new io.reactivex.functions.Function<String, Boolean>() {
                            @Override
                            public Boolean apply(String s) throws Exception {
                                return XmppConnectionManager.getInstance().login(userId,
                                        XmppConnectionManager.PASSWORD);
                            }
                        })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean loggedIn) throws Exception {
                                // Success cancels and drops the timer, ending the chain; failure
                                // schedules the next attempt.
                                if(loggedIn){
                                    // 连接成功
                                    if (reconnectTimer != null) {
                                        reconnectTimer.cancel();
                                        reconnectTimer = null;
                                    }
                                }else {
                                    if (reconnectTimer == null) {
                                        reconnectTimer = new Timer();
                                    }
                                    reconnectTimer.schedule(new ReconnectTask(), 5 * 1000);
                                }
                            }
                        });

            }else{
                // Without network nothing is disconnected; the check simply repeats after five
                // seconds.
                if (reconnectTimer == null) {
                    reconnectTimer = new Timer();
                }
                reconnectTimer.schedule(new ReconnectTask(), 5 * 1000);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        logger.log("MyShopLog:  ==>>  XMPPService     onCreate().......");
        vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);

        // Nothing is scheduled here; the first task comes from connectionClosedOnError.
        reconnectTimer = new Timer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.log("MyShopLog:  ==>>  XMPPService     onDestroy().......");

        if(reconnectTimer != null){
            reconnectTimer.cancel();
            reconnectTimer = null;
        }
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        logger.log("MyShopLog:  ==>>  XMPPService     onStartCommand().......");
        // Runs on every start command, so each startService call sets the manager's listeners
        // again.
        registerListeners();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 注册一些监听器
     */
    private void registerListeners() {

        // 设置全局监听器
        XmppConnectionManager.getInstance().setOnMessageListener(new XmppConnectionManager.OnMessageListener() {
            @Override
            public void onMessageReceived(EntityBareJid from, Message message, Chat chat) {

                // 接收到消息的震动提示
                vibrator.vibrate(300);

                // The current user's id, nickname and avatar are read from SharedPreferences on
                // each message, defaulting to empty strings.
                String userId = (String) SpUtil.get(getApplicationContext(), "user_id", "");
                String userName = (String) SpUtil.get(getApplicationContext(), "user_nick_name", "");
                String headerImage = (String) SpUtil.get(getApplicationContext(), "user_image", "");

                // 获取扩展消息
                MessageExtension extension = new MessageExtension();
                // Every extension element is serialized to XML and parsed into the same
                // MessageExtension. That object supplies the sender's nickname, avatar, time,
                // duration and message type used below.
                if(message.getExtensions() != null){

                    for (ExtensionElement extensionElement : message.getExtensions()) {
                        String xml = extensionElement.toXML().toString();
                        ToastUtil.parseExtensionXml(xml, extension);
                    }
                }

                // 生成ChatUser表数据
                String chatUserId = from.toString().split("@")[0];
                // The partner id is the local part of the sender JID; for example, 1001@host gives
                // 1001.
                ChatUser chatUser = new ChatUser();
                chatUser.setUserId(userId);
                chatUser.setChatUserId(chatUserId);
                // A missing nickname falls back to placeholder text and a missing avatar to an
                // empty string. These fallbacks reach the database only when a new row is
                // inserted.
                chatUser.setNickName(extension.getNickName().getValue() != null ? extension.getNickName().getValue() : "空空如也");
                chatUser.setHeadImage(extension.getHeadImage().getValue() != null ? extension.getHeadImage().getValue() : "");
                chatUser.setTime(extension.getTime().getValue());

                // 判断数据库中是否有这条数据
                ChatUser savedChatUser = DatabaseManager.getInstance().getDaoSession().getChatUserDao().queryBuilder().where(ChatUserDao.Properties.UserId.eq(userId),
                        ChatUserDao.Properties.ChatUserId.eq(chatUserId)).unique();

                // Rows are matched on the (userId, chatUserId) pair. A new partner is inserted
                // with an unread count of 1. An existing row gets its count raised by one and its
                // time refreshed, and keeps its stored nickname and avatar.
                if (savedChatUser == null) {
                    chatUser.setUnreadCount(1);
                    // 只有第一次插入的时候, 需要设置未读数
                    DatabaseManager.getInstance().getDaoSession().getChatUserDao().insertOrReplace(chatUser);
                } else {
                    // 更新相关状态
                    savedChatUser.setUnreadCount(savedChatUser.getUnreadCount() + 1);
                    savedChatUser.setTime(extension.getTime().getValue());
                    DatabaseManager.getInstance().getDaoSession().getChatUserDao().update(savedChatUser);
                }

                // 生成ChatMessage表数据
                final ChatMessageEvent chatMessageEvent = new ChatMessageEvent(userId, chatUserId,
                        extension.getNickName().getValue(), chatUserId, from.toString(), extension.getNickName().getValue(),
                        extension.getHeadImage().getValue(), userId, userId + "@" + XmppConnectionManager.DOMAIN, userName, headerImage,
                        message.getBody(), System.currentTimeMillis(), extension.getMessageType().getValue());

                // 未读状态
                chatMessageEvent.setUnread(true);

                // The stored message is marked unread and takes the voice duration from the
                // extension.
                chatMessageEvent.setDuration(extension.getDuration().getValue());

                // 判断类型是否为名片消息(3), 为名片消息则提取出相关信息直接存入数据库
                if(extension.getMessageType().getValue() == 3){

                    // 直接解析message得到名片信息
                    String messageText = message.getBody();
                    // A card body holds fields joined by ||| in this order: tel, shop name,
                    // nickname, address, user id. For example, t|||s|||n|||a|||u fills all five. A
                    // body with fewer than five fields leaves the card fields unset.
                    String[] details = messageText.split("\\|\\|\\|");
                    if(details != null && details.length > 4) {

                        String cardTel = details[0];
                        String cardShopName = details[1];
                        String cardNickName = details[2];
                        String cardAddress = details[3];
                        String cardUserId = details[4];

                        // 名片信息赋值
                        chatMessageEvent.setCardUserId(cardUserId);
                        chatMessageEvent.setCardNickName(cardNickName);
                        chatMessageEvent.setCardTel(cardTel);
                        chatMessageEvent.setCardShopName(cardShopName);
                        chatMessageEvent.setCardAddress(cardAddress);
                    }
                }

                // 保存数据库
                DatabaseManager.getInstance().getDaoSession().getChatMessageDao().insertOrReplace(chatMessageEvent);

                // 语音消息(2)
                if(extension.getMessageType().getValue() == 2){

                    // 提取出语音路径
                    String filePath = message.getBody();
                    // For a voice message the body is the clip URL. The download is asynchronous,
                    // so the sticky event below is posted first, and the same object gets its
                    // audioPath only after the file is saved. A failed request leaves audioPath
                    // unset.
                    Call<ResponseBody> call = ApiServiceFacade.fetchRawByUrl(filePath);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            // 存放路径
                            if(response.isSuccessful()){
                                // A null path from downloadAudio skips the row update.
                                String downloadAudioPath = downloadAudio(response.body());
                                if(!TextUtils.isEmpty(downloadAudioPath)){

                                    // 语音下载完成, 保存
                                    chatMessageEvent.setAudioPath(downloadAudioPath);
                                    DatabaseManager.getInstance().getDaoSession().getChatMessageDao().update(chatMessageEvent);
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                        }
                    });
                }

                // 通知整个app数据变化
                EventBus.getDefault().postSticky(chatMessageEvent);

                // 通知主界面显示未读消息数
                EventBus.getDefault().post(new UpdateUnReadMsgBean(chatUser.getChatUserId()));
            }
        });

        // 设置连接监听器
        XmppConnectionManager.getInstance().setOnConnectionListener(new XmppConnectionManager.OnConnectionListener(){
            @Override
            public void connected(XMPPConnection connection) {
                logger.log("MyShopLog:   ==>>   Connection 连接。。。");
            }

            @Override
            public void authenticated(XMPPConnection connection, boolean resumed) {
                logger.log("MyShopLog:   ==>>   Connection 认证。。。");
            }

            @Override
            public void connectionClosed() {
                logger.log("MyShopLog:   ==>>   Connection 连接关闭。。。");
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                logger.log("MyShopLog:   ==>>   Connection 因为错误连接关闭。。。");
                // Stores the logged-in user id for ReconnectTask and starts the retry chain five
                // seconds after an error close. A normal close or a failed built-in reconnection
                // only logs.
                userId = (String) SpUtil.get(getApplicationContext(), "user_id", "");

                if (reconnectTimer == null) {
                    reconnectTimer = new Timer();
                }
                reconnectTimer.schedule(new ReconnectTask(), 5 * 1000);
            }

            @Override
            public void reconnectingIn(int seconds) {
                logger.log("MyShopLog:   ==>>   Connection 重连进入。。。");
            }

            @Override
            public void reconnectionSuccessful() {
                logger.log("MyShopLog:   ==>>   Connection 重连成功。。。");
            }

            @Override
            public void reconnectionFailed(Exception e) {
                logger.log("MyShopLog:   ==>>   Connection 重连失败。。。");
            }
        });
    }

    /**
     * 下载并且保存语音
     */
    private String downloadAudio(ResponseBody responseBody) {

        InputStream is = null;
        byte[] buf = new byte[4096];
        int len = 0;
        FileOutputStream fos = null;
        // 储存下载文件的目录
        String savePath = Environment.getExternalStorageDirectory() + "/recorder_audios";
        try {
            // Files go under recorder_audios in external storage. Each is named by the current
            // time in milliseconds with an .amr extension.
            new File(savePath).mkdirs();
            File file = new File(savePath, System.currentTimeMillis() + ".amr");
            responseBody.contentLength();
            is = responseBody.byteStream();
            fos = new FileOutputStream(file);
            // Copies in 4096-byte chunks until read returns -1.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            // 下载完成
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure is logged and the method falls through to return null, so the caller
            // keeps the message without a local path.
            e.printStackTrace();
            logger.log("MyShopLog:    下载文件出现异常    msg = " + e.toString());
        } finally {
            // Both streams are closed in finally whether or not copying succeeded; either may
            // still be null if opening failed.
            try {
                if (is != null)
                    is.close();
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}

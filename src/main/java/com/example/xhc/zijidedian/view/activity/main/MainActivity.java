/*
 * Hosts the main screen: a frame that shows tab fragments and a bottom radio group whose checked
 * tab swaps the fragment and refreshes red-dot badges. On setup it starts XMPPService, builds the
 * chat, shopkeeper and Tigase presenters and the nearby-message proxy, and registers itself as
 * their listener. It then uploads the location, sends a data point the first time a new version
 * runs, and asks the server about upgrades. Presenter results come back through the implemented
 * listener methods, while EventBus string and PostEvent messages toggle badges or close the
 * screen. Every resume logs into Tigase, registering first when no account name is stored. An
 * accepted upgrade downloads the package with progress shown in a notification, then launches the
 * installer.
 */
package com.example.xhc.zijidedian.view.activity.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;

import cn.bingoogolapple.badgeview.BGABadgeRadioButton;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.event.PostEvent;
import com.example.xhc.zijidedian.presenter.account.chat.ChatListeners;
import com.example.xhc.zijidedian.presenter.account.chat.ChatPresenter;
import com.example.xhc.zijidedian.nearby.NearbyModel;
import com.example.xhc.zijidedian.nearby.NearbyModelProxy;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperContract;
import com.example.xhc.zijidedian.presenter.shopkeeper.ShopkeeperPresenter;
import com.example.xhc.zijidedian.presenter.tigase.TigaseListeners;
import com.example.xhc.zijidedian.presenter.tigase.TigasePresenter;
import com.example.xhc.zijidedian.util.DeviceIdHelper;
import com.example.xhc.zijidedian.util.LocationHelper;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.PreferenceUtils;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.util.statusbar.StatusBarUtil;
import com.example.xhc.zijidedian.database.DatabaseManager;
import com.example.xhc.zijidedian.database.entity.ChatUser;
import com.example.xhc.zijidedian.database.entity.ConversationEntity;
import com.example.xhc.zijidedian.database.entity.SavedAccount;
import com.example.xhc.zijidedian.database.gen.ChatUserDao;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.network.bean.DataPointBuryingRequest;
import com.example.xhc.zijidedian.network.bean.ResultReturn;
import com.example.xhc.zijidedian.network.bean.UpgradeResponse;
import com.example.xhc.zijidedian.view.fragment.main.LatestShowImageBean;
import com.example.xhc.zijidedian.view.fragment.nearby.DiscoverMainFragment;
import com.example.xhc.zijidedian.view.weight.DialogWidgets;
import com.example.xhc.zijidedian.view.weight.LoginErrorDialog;
import com.example.xhc.zijidedian.view.weight.UpgradeDialog;
import com.example.xhc.zijidedian.view.weight.emojicon.EmojiManager;
import com.example.xhc.zijidedian.xmpp.UpdateUnReadMsgBean;
import com.example.xhc.zijidedian.xmpp.XMPPService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements ChatListeners.ChatLoginListener, ChatListeners.UserInfoView, ChatListeners.ChatStatusListener,
        NearbyModel.NewMessageListener, ShopkeeperContract.UserInfoListener, ShopkeeperContract.RegisterListener, ShopkeeperContract.LocationListener, TigaseListeners.TigaseLoginListener, TigaseListeners.TigaseRegisterListener {
    /**
     * Container that addFragment and switchFragment use for every tab fragment.
     */
    @BindView(R.id.main_frame_layout)
    FrameLayout mFrameLayout;
    /**
     * Bottom tab group; the checked-change listener set in setupTabListeners switches fragments
     * from it.
     */
    @BindView(R.id.rg_bottom)
    RadioGroup mRadioGroup;
    private Logger logger = Logger.getLogger("MainActivity");
    /**
     * Badge-capable tabs looked up in initData; handlers that show or hide badges need initData to
     * have run first.
     */
    BGABadgeRadioButton shopkeeperTab, shoppingTab, chatTab, myselfTab, classifyTab, bookCityTab;
    private ChatPresenter chatPresenter;
    /**
     * The ShopkeeperPresenter that uploads location, checks the app version and refreshes
     * messages, reporting back through this activity's ShopkeeperContract callbacks.
     */
    private ShopkeeperPresenter messagePresenter;
    /**
     * Kept so only one login-error dialog exists at a time; set back to null on dismiss and in
     * onStop.
     */
    private LoginErrorDialog loginErrorDialog;
    private TigasePresenter tigasePresenter;
    /**
     * Created in initData and cleared in onDestroy; delays the Tigase login after account
     * registration.
     */
    private Handler handler;
    /**
     * Only one listener is held; each setSwipeListener call replaces the previous one, and null
     * disables swipe notices.
     */
    private SwipeListener swipeListener;
    /**
     * Y of the current gesture's down point and of its latest move, compared on ACTION_UP.
     */
    private float touchDownY, touchMoveY;
    /**
     * Non-null only while an upgrade dialog exists, so repeated showUpgradeDialog calls reuse it
     * instead of stacking dialogs.
     */
    private UpgradeDialog upgradeDialog;
    private NotificationManager notificationManager;
    /**
     * Shared by the upgrade click handler and the download callbacks, which keep rebuilding the
     * same notification from this builder.
     */
    private Notification.Builder notificationBuilder;
    private NearbyModelProxy nearbyModel;
    /**
     * Time of the last back press that showed the exit toast; starting at zero makes the first
     * press always show the toast.
     */
    public long lastBackPressTime = 0;
    /**
     * Read from preferences in getLayoutId, empty when no user is stored; used for Tigase login,
     * registration and the per-user chat queries.
     */
    private String userId;

    /**
     * 上传用户的经度和纬度信息
     */
    private void appendLocation(JSONObject jsonObject) {
        // 添加经纬度
        LocationHelper helper = LocationHelper.getInstance(this);
        // A null location sends the code to the fallback branch, so an upload happens whether or
        // not a fix exists.
        Location location = helper.getLocation();
        if (location != null) {
            String longitude = String.valueOf(location.getLongitude());
            String latitude = String.valueOf(location.getLatitude());
            try {
                jsonObject.put("longitude", longitude);
                jsonObject.put("latitude", latitude);
                // The upload sits inside the try, so if adding a coordinate fails nothing is sent
                // in this branch.
                messagePresenter.uploadLocation(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // 如果到首页时，用户还没有打开GPS的话，默认在深圳
                jsonObject.put("longitude", "113.915494");
                jsonObject.put("latitude", "22.506689");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Unlike the branch above, this upload is outside the try, so it still runs if putting
            // the default coordinates fails.
            messagePresenter.uploadLocation(jsonObject.toString());
        }
    }

    /**
     * Nothing to do when chat login starts; only failures and info results are acted on.
     */
    @Override
    public void onChatLoginStarted() {
    }

    @Override
    protected int getLayoutId() {
        // Setup that must happen early runs here: emoji data, the stored user id used later by
        // onResume and the tab listener, and the status-bar text colour.
        EmojiManager.getInstance().init(this);
        userId = (String) SpUtil.get(this, "user_id", "");
        //状态栏灰色字体
        StatusBarUtil.setLightStatusBar(this, true);
        return R.layout.activity_main;
    }

    @Override
    protected void postFinishEvent() {
        // Other EventBus subscribers compare against this string; this activity's own
        // getFinishEvent ignores it because it waits for a different string.
        EventBus.getDefault().post("finishActivity");
    }

    @Override
    protected void initData() {
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // initData from throwing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent service = new Intent(this, XMPPService.class);
        startService(service);
        shopkeeperTab = findViewById(R.id.rb_shopkeeper);
        shoppingTab = findViewById(R.id.rb_shopping);
        chatTab = findViewById(R.id.rb_chat);
        myselfTab = findViewById(R.id.rb_myself);
        classifyTab = findViewById(R.id.rb_classify);
        bookCityTab = findViewById(R.id.rb_book_city);
        // 第一次想要显示商城的小红点，所以显示需要的项目
        shoppingTab.showCirclePointBadge();
        //查询出所有当前用户的聊天信息
        List<ChatUser> chatUserList = DatabaseManager.getInstance().getDaoSession().getChatUserDao().queryBuilder().where(ChatUserDao.Properties.UserId.eq(SpUtil.get(this, "user_id", ""))).list();
        // The loop stops at the first user whose running sum is positive, so count only answers
        // whether any unread message exists. With unread counts 0, 3, 5 it stops at 3 and the chat
        // badge is shown.
        int count = 0;
        if (chatUserList != null && chatUserList.size() > 0) {
            for (ChatUser chatUser : chatUserList) {
                count += chatUser.getUnreadCount();
                if (count > 0) {
                    break;
                }
            }
            if (count > 0) {
                chatTab.showCirclePointBadge();
            }
        }
        // 监听tab栏点击事件
        setupTabListeners();
        // 连接聊天的服务器
        chatPresenter = new ChatPresenter(this);
        chatPresenter.connect();
        chatPresenter.setUserInfoView(this);
        chatPresenter.setChatLoginListener(this);
        // Must be created before appendLocation and the version check below, which both call it.
        messagePresenter = new ShopkeeperPresenter(this);
        messagePresenter.setRegisterListener(this);
        messagePresenter.setLocationListener(this);
        messagePresenter.setUserInfoListener(this);
        // Must exist before onResume, which logs in or registers through it.
        tigasePresenter = new TigasePresenter(this);
        tigasePresenter.setTigaseLoginListener(this);
        tigasePresenter.setTigaseRegisterListener(this);
        // Used by onResume and by every tab change to look for new messages.
        nearbyModel = new NearbyModelProxy(this);
        nearbyModel.setNewMessageListener(this);
        try {
            // 当前版本
            String versionName = ToastUtil.getVersionName(this);
            // 上一个版本
            String lastVersionName = (String) SpUtil.get(this, "version_name", "null");
            // 判断是否是新版本，如果是新版本的话，上传数据埋点信息
            if (!lastVersionName.equals(versionName)) {
                // The new version is stored before the request is built, so if sending fails the
                // data point is not retried on the next start.
                SpUtil.put(this, "version_name", versionName);
                String imsi = DeviceIdHelper.getImsi(this);
                String imei = DeviceIdHelper.getImei(ZJDDApplication.getContext());
                // A name-based UUID of the IMEI bytes with hyphens removed gives 32 hex
                // characters, and the same IMEI always yields the same id.
                String uuid = UUID.nameUUIDFromBytes(imei.getBytes()).toString().replaceAll("-", "");
                DataPointBuryingRequest request = new DataPointBuryingRequest();
                request.setType("100");
                request.setUuid(uuid);
                request.setBchannel(ZJDDApplication.getChannel());
                request.setPhoneType(DeviceIdHelper.getPhoneType());
                request.setSystemVersion(DeviceIdHelper.getSystemVersion());
                request.setImsi(imsi);
                request.setImei(imei);
                request.setAppType("android");
                chatPresenter.sendDataPoint(request);// 发送数据埋点信息
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package name only skips the data point; the rest of initData still runs.
            e.printStackTrace();
        }
        // Created here so the delayed Tigase login in onReRegistrationSuccess has a handler to
        // post to.
        handler = new Handler();
        // 判断是否是第一次进入应用程序
        boolean isFirstBoot = (boolean) PreferenceUtils.get(this, "first_boot", true);
        //上传用户自己的位置信息
        appendLocation(new JSONObject());
        logger.debug("MyShopLog:      isFirstBoot = " + isFirstBoot);
        // 检查app版本
        try {
            String versionName = ToastUtil.getVersionName(this); // 当前app的版本
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("version", versionName);
            jsonObject.put("type", "1");// 检查自己家服务器上的版本号对应的请求参数
            // Sends the current version with type "1"; the presenter handles the reply.
            messagePresenter.checkAppVersion(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 默认显示第一个fragment
     */
    @Override
    public void showDefaultFragment(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(R.id.main_frame_layout, new DiscoverMainFragment(), "discover_main");
        }
    }

    @Override
    public void onChatStatusChanged(String msg) {
    }

    @Override
    public void onUserInfoFailed(String msg) {
        // Failure is only logged; no retry and no message to the user.
        logger.debug("MyShopLog:   onGetInfoFailed()     reason = " + msg);

    }

    @Override
    public void onReconnect(ResultReturn resultReturn) {
        // 重新连接聊天的服务器
        if (chatPresenter != null) {
            // Reconnects the same presenter and reattaches this view; the login listener set in
            // initData stays on it.
            chatPresenter.connect();
            chatPresenter.setUserInfoView(this);
        }
    }

    @Override
    public void showErrorMessage(String error) {
        // Only the login-error text opens the dialog; every error, that one included, is also
        // shown as a toast.
        if (getString(R.string.login_error).equals(error)) {
            if (loginErrorDialog == null) {
                loginErrorDialog = new LoginErrorDialog(this, R.style.MyDialog, getString(R.string.login_error), R.mipmap.warning2);
                loginErrorDialog.setDismissListener(new DialogWidgets.DismissListener() {
                    @Override
                    public void onDismiss() {
                        // Dropping the reference lets the next login error build a fresh dialog.
                        loginErrorDialog = null;
                    }
                });
            }
            loginErrorDialog.show();
        }
        ToastUtil.show(this, error);
    }

    @Override
    public void onError(String status) {

    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onTigaseLoginSuccess() {
        logger.debug("MyShopLog:  tigase login success in the main interface...");
    }

    @Override
    public void onTigaseLoginFailed() {
        logger.debug("MyShopLog:  tigase login failed in the main interface...");
    }

    @Override
    public void saveUserInfo(ResultReturn resultReturn) {
        // Every field is read from the returned data bean, which must be present for any of this
        // to run.
        ResultReturn.DataBean dataBean = resultReturn.getData();
        logger.debug("MyShopLog:   onGetInfoSuccess()");
        String tel = dataBean.getTel();
        String accessUid = dataBean.getAccess_uid();
        String accessToken = dataBean.getAccess_token();
        String name = dataBean.getUsername();
        String sex = dataBean.getSex();
        String avatar = dataBean.getImage();
        String constellation = dataBean.getConstellation();
        String autograph = dataBean.getAutograph();
        long birthday = dataBean.getBirthTime();
        int followAmount = dataBean.getFollower();
        int role = dataBean.getRole();
        String tigaseUserName = dataBean.getTigaseUserName();
        // An empty or null signature is stored as an empty string so later reads get a non-null
        // value.
        SpUtil.put(this, "user_autograph", TextUtils.isEmpty(autograph) ? "" : autograph);
        SpUtil.put(this, "user_image", avatar);
        SpUtil.put(this, "user_role", role);
        // onResume checks this key: an empty value sends the user through Tigase registration, a
        // stored name goes to login.
        SpUtil.put(this, "tigase_user_account", tigaseUserName);
        SavedAccount account = new SavedAccount(tel, accessUid, accessToken, "", name, sex, avatar, "", constellation, autograph, birthday, followAmount, role);
        // insertOrReplace overwrites a row with the same key, so repeated info results keep one
        // saved account per user.
        DatabaseManager.getInstance().getDaoSession().insertOrReplace(account);
    }

    @Override
    public void showUpgradeDialog(UpgradeResponse.UpgradeSupporter upgradeSupporter) {
        // The listener is attached only when the dialog is created; a reused dialog keeps the
        // handlers from its first creation.
        if (upgradeDialog == null) {
            upgradeDialog = new UpgradeDialog(this, upgradeSupporter);
            upgradeDialog.setUpgradeListener(new UpgradeDialog.UpgradeListener() {
                @Override
                public void onCancel() {
                    // Clearing the field lets the next upgrade result build a new dialog with its
                    // new data.
                    if (upgradeDialog != null && upgradeDialog.isShowing()) {
                        upgradeDialog.dismiss();
                        upgradeDialog = null;
                    }
                }

                @Override
                public void onUpgrade(String url) {
                    if (upgradeDialog != null && upgradeDialog.isShowing()) {
                        upgradeDialog.dismiss();
                        upgradeDialog = null;
                    }
                    // Manager and builder are rebuilt on every upgrade click and then shared by
                    // the download callbacks below.
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationBuilder = new Notification.Builder(MainActivity.this);
                    // Notification channels exist only from Android O; creating a channel whose id
                    // already exists leaves it unchanged, so repeat clicks are harmless.
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String channelId = "channel_1";
                        String remark = "123";
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        NotificationChannel mChannel = new NotificationChannel(channelId, remark, importance);
                        notificationManager.createNotificationChannel(mChannel);
                        notificationBuilder.setCategory(Notification.CATEGORY_MESSAGE);
                        notificationBuilder.setAutoCancel(true);
                        notificationBuilder.setChannelId(channelId);
                    }
                    notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
                    notificationBuilder.setTicker(getString(R.string.notification_ticker));
                    notificationBuilder.setContentTitle(getString(R.string.app_name));
                    notificationBuilder.setContentText(getString(R.string.notification_content_text));
                    notificationBuilder.setNumber(0);
                    // The same notification id is used for the whole download, so each notify
                    // replaces the one notification rather than adding more.
                    notificationManager.notify(0x01000000, notificationBuilder.build());
                    // Retrofit's enqueue runs the request off the main thread; the AsyncTask below
                    // moves the file writing off the callback thread as well.
                    ApiServiceFacade.fetchRawResponseBody(url).enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                            new AsyncTask<Void, Void, Void>() {
                                @Override
                                protected Void doInBackground(Void... params) {
                                    // An unsuccessful HTTP status writes nothing and leaves the
                                    // notification showing its starting text.
                                    if (!response.isSuccessful()) {
                                        return null;
                                    }
                                    InputStream is = null;
                                    byte[] buf = new byte[4096];
                                    int len;
                                    FileOutputStream fos = null;
                                    BufferedInputStream bufferedInputStream = null;
                                    // The package goes into a fixed folder on external storage,
                                    // which the error path below also uses to delete a partial
                                    // file.
                                    String filePath = Environment.getExternalStorageDirectory() + "/zijidedian_upgrade";
                                    try {
                                        File fileDirectory = new File(filePath);
                                        if (!fileDirectory.exists()) {
                                            fileDirectory.mkdirs();
                                        }
                                        File file = new File(fileDirectory, "zijidedian.apk");
                                        // Any earlier package is removed first so the file holds
                                        // only this download.
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        file.createNewFile();
                                        //进度 = (currentLength / totalLength) * 100
                                        long currentLength = 0;
                                        long totalLength = 0;
                                        // OkHttp reports -1 when the server sends no length; the
                                        // completion check below accepts a length of zero or less.
                                        totalLength = response.body().contentLength();
                                        is = response.body().byteStream();
                                        bufferedInputStream = new BufferedInputStream(is);
                                        fos = new FileOutputStream(file);
                                        // Copies the body 4096 bytes at a time and updates the
                                        // notification after every chunk.
                                        while ((len = bufferedInputStream.read(buf)) != -1) {
                                            fos.write(buf, 0, len);
                                            currentLength += len;
                                            if ((android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
                                                notificationBuilder.setOnlyAlertOnce(true);
                                                notificationBuilder.setDefaults(8);
                                                notificationBuilder.setWhen(System.currentTimeMillis());
                                            }
                                            // Both lengths are cast to int for the progress bar;
                                            // the bar moves as currentLength grows toward
                                            // totalLength.
                                            notificationBuilder.setProgress((int) totalLength, (int) currentLength, false);
                                            // The percentage uses integer math: 2048 of 8192 bytes
                                            // gives 2048*100/8192 = 25.
                                            notificationBuilder.setContentInfo(currentLength * 100 / totalLength + "");
                                            notificationManager.notify(0x01000000, notificationBuilder.build());
                                        }
                                        fos.flush();
                                        // The installer opens only when the percentage reaches 100
                                        // (8192 of 8192 gives 100) or when the length was unknown;
                                        // any other case leaves the progress notification in
                                        // place.
                                        if (totalLength <= 0 || currentLength * 100 / totalLength == 100) {
                                            //下载完成
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            Uri uri;
                                            // From Android N a plain file URI given to another app
                                            // is rejected, so a FileProvider content URI with a
                                            // read grant is used; older versions take the file URI
                                            // directly.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                uri = FileProvider.getUriForFile(MainActivity.this, "com.xhc.provider.download", file);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            } else {
                                                uri = Uri.fromFile(file);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            }
                                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                            // The notification is given the install intent, but
                                            // the installer is started right away and the
                                            // notification is cancelled just after.
                                            PendingIntent pendingIntent = PendingIntent.getActivity(MainActivity.this, 0, intent, 0);
                                            notificationBuilder.setContentText(getString(R.string.download_finish));
                                            notificationBuilder.setContentIntent(pendingIntent);
                                            notificationManager.notify(0x01000000, notificationBuilder.build());
                                            startActivity(intent);
                                            notificationManager.cancel(0x01000000);
                                        }
                                    } catch (Exception e) {
                                        // On any error the partial file is deleted and the
                                        // notification switches to the error text with its
                                        // progress bar cleared.
                                        e.printStackTrace();
                                        logger.debug("MyShopLog    download Exception   msg = " + e.toString());
                                        new File(filePath, "zijidedian.apk").delete();
                                        notificationBuilder.setProgress(0, 0, false);
                                        notificationBuilder.setContentText(getString(R.string.error));
                                        notificationManager.notify(0x01000000, notificationBuilder.build());
                                    } finally {
                                        // Streams are closed no matter how the download ended; a
                                        // failure while closing is only logged.
                                        try {
                                            if (is != null) {
                                                is.close();
                                            }
                                            if (fos != null) {
                                                fos.close();
                                            }
                                            if (bufferedInputStream != null) {
                                                bufferedInputStream.close();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    return null;
                                }
                            }.execute();
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // A network failure only changes the existing notification's text; no
                            // file is touched.
                            logger.debug("MyShopLog    download onFailure()   msg = " + t.toString());
                            notificationBuilder.setContentText(getString(R.string.error));
                            notificationManager.notify(0x01000000, notificationBuilder.build());
                        }
                    });
                }
            });
        }
        upgradeDialog.show();
    }

    public void setSwipeListener(SwipeListener listener) {
        // Fragments or other callers register here to hear about vertical swipes anywhere on the
        // screen.
        this.swipeListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is watched here, before any child view sees it, and passed on unchanged at
        // the end.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touchDownY = ev.getY();
                // Setting the move value equal to the down value means a tap with no movement
                // counts as zero distance, not as a swipe.
                touchMoveY = touchDownY;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                touchMoveY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A travel of more than 15 pixels either way triggers onSwipe, and both directions
                // call the same method. Down at 100 and up at 120 gives 20, which is a swipe; up
                // at 110 gives 10, which is not.
                if ((touchMoveY - touchDownY > 0 && Math.abs(touchMoveY - touchDownY) > 15)) {
                    //如果是向下的滑动
                    if (swipeListener != null) {
                        swipeListener.onSwipe();
                    }
                } else if (touchMoveY - touchDownY < 0 && Math.abs(touchMoveY - touchDownY) > 15) {
                    //如果是向上的滑动
                    if (swipeListener != null) {
                        swipeListener.onSwipe();
                    }
                }
                break;
        }
        // The super call keeps normal dispatch, so swipe detection never consumes a touch.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCheckResult(boolean res) {
        // Besides updating the badge, the result is posted as a PostEvent that getShopkeeperMsg
        // here and other subscribers receive; 1 means show and 2 means hide.
        if (res) {
            myselfTab.showCirclePointBadge();
            // The event string, trailing space included, must stay identical to the one checked in
            // getShopkeeperMsg or the event is ignored.
            EventBus.getDefault().post(new PostEvent("notify_shopkeeper_msg ", 1));
        } else {
            myselfTab.hiddenBadge();
            EventBus.getDefault().post(new PostEvent("notify_shopkeeper_msg ", 2));
        }
    }

    @Override
    public void onUnreadCountChanged(String msg) {

    }

    @Override
    public void onReRegistrationSuccess() {
        logger.debug("MyShopLog:   re-registration successful...");
        try {
            JSONObject jsonObject = new JSONObject();
            // Builds the Tigase account name from the stored user id for the registration request.
            jsonObject.put("tigaseUserName", userId + "@www.chat.example");
            // The listener is set before registerAccount so the result of this request reaches it.
            tigasePresenter.setTigaseAccountListener(new TigaseListeners.TigaseAccountListener() {
                @Override
                public void onAccountSuccess() {
                    // On success the login is posted 500 ms later on the activity's handler;
                    // onDestroy removes pending callbacks so it cannot run afterwards.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tigasePresenter.loginTigase(userId, "CHAT_PASSWORD");
                        }
                    }, 500);
                }

                @Override
                public void onAccountFailed() {
                    logger.debug("MyShopLog:   setOnCommitTigaseAccountListener failed...");
                }
            });
            tigasePresenter.registerAccount(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onReRegistrationFailed() {
        logger.debug("MyShopLog:   ==>>  re-registration failed...");
    }

    @Override
    public void postFragmentEvent(String imgUrl) {
        // Sends the image URL to every LatestShowImageBean subscriber.
        EventBus.getDefault().post(new LatestShowImageBean(imgUrl));
    }

    @Override
    public void onLatestShowFailed(String msg) {
        logger.debug("MyShopLog:  getLastestShowSuccess()    reason = " + msg);
        // An empty URL is posted on failure so subscribers still get an event and can fall back.
        EventBus.getDefault().post(new LatestShowImageBean(""));
    }

    @Override
    public void onLocationUpdateSuccess(String msg) {
        logger.debug("MyShopLog:  更新用户位置信息成功。。。   result = " + msg);
    }

    @Override
    public void onLocationUpdateFailed(String msg) {
        logger.debug("MyShopLog:  更新用户位置信息失败。。。");
    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread; only this exact string
     * closes the activity.
     */
    @Subscribe
    public void getFinishEvent(String message) {
        if ("finish_main_activity".equals(message)) {
            finish();
        }
    }

    /**
     * Every PostEvent reaches all three PostEvent subscribers here, and each one filters by its
     * own string; states other than 1 and 2 are ignored.
     */
    @Subscribe
    public void getShopkeeperMsg(PostEvent event) {
        if ("notify_shopkeeper_msg ".equals(event.getPostEvent())) {
            int msgState = event.getIntExtra();
            if (msgState == 1) {
                myselfTab.showCirclePointBadge();
            } else if (msgState == 2) {
                myselfTab.hiddenBadge();
            }
        }
    }

    /**
     * Hides the shopping badge only on its own event string; other PostEvents pass through
     * unchanged.
     */
    @Subscribe
    public void removeDiscoverMsgCount(PostEvent event) {
        if ("remove_discover_msg".equals(event.getPostEvent())) {
            shoppingTab.hiddenBadge();
        }
    }

    /**
     * 检测到没有未读消息时，移除小红点
     */
    @Subscribe
    public void unReadMsgTotalUpdate(PostEvent event) {
        // Hides the chat badge only when told there are no unread messages left.
        if ("no_unread_msg".equals(event.getPostEvent())) {
            chatTab.hiddenBadge();
        }
    }

    /**
     * MAIN mode delivers on the UI thread whatever thread posted, which the badge views need; both
     * chat and shopping badges are shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUnreadMsg(UpdateUnReadMsgBean updateUnReadMsgBean) {
        chatTab.showCirclePointBadge();
        shoppingTab.showCirclePointBadge();
    }

    /**
     * The per-tab click listeners are empty; the real switching happens in the group's
     * checked-change listener below.
     */
    private void setupTabListeners() {
        shopkeeperTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        shoppingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        chatTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        myselfTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        classifyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        bookCityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every tab change checks for new messages, whichever tab was picked.
                nearbyModel.checkNewMessage();//检测新消息
                // Only the shopping branch uses count, to decide whether its badge can be hidden.
                int count = 0;
                switch (checkedId) {
                    case R.id.rb_shopkeeper:
                        //主页第一个tab
                        StatusBarUtil.setStatusBarMode(MainActivity.this, true);
                        switchFragment(R.id.main_frame_layout, currentFragmentTag, "discover_main", false);
                        break;
                    case R.id.rb_shopping:
                        //商城页面
                        EventBus.getDefault().post(new PostEvent("get_second_level_msg"));
                        StatusBarUtil.setStatusBarMode(MainActivity.this, true);
                        StatusBarUtil.setStatusBarColor(MainActivity.this, getResources().getColor(R.color.colorCommentBg));
                        switchFragment(R.id.main_frame_layout, currentFragmentTag, "home_page", false);
                        // All conversations are summed, not only this user's, and the loop stops
                        // at the first positive total.
                        List<ConversationEntity> list = DatabaseManager.getInstance().getDaoSession().getConversationEntityDao().queryBuilder().list();
                        for (ConversationEntity conversationEntity : list) {
                            count += conversationEntity.getUnreadCount();
                            if (count > 0) {
                                break;
                            }
                        }
                        List<ChatUser> chatUserList = DatabaseManager.getInstance().getDaoSession().getChatUserDao().queryBuilder().where(ChatUserDao.Properties.UserId.eq(userId)).list();
                        // The check comes before the add, so once any unread is found no more chat
                        // users are summed.
                        for (ChatUser chatUser : chatUserList) {
                            if (count > 0) {
                                break;
                            }
                            count += chatUser.getUnreadCount();
                        }
                        // The badge is hidden only when both sources have no unread, e.g. all
                        // counts 0; this branch never shows the badge.
                        if (count == 0) {
                            shoppingTab.hiddenBadge();
                        }
                        break;
                    case R.id.rb_classify:
                        //分类页面
                        StatusBarUtil.setStatusBarMode(MainActivity.this, true);
                        switchFragment(R.id.main_frame_layout, currentFragmentTag, "classify", false);
                        break;
                    case R.id.rb_book_city:
                        //书城页面...book city tab
                        StatusBarUtil.setStatusBarMode(MainActivity.this, true);
                        switchFragment(R.id.main_frame_layout, currentFragmentTag, "book_city", false);
                        break;
                    case R.id.rb_chat:
                        //聊天页面...chat tab
                        StatusBarUtil.setStatusBarMode(MainActivity.this, true);
                        switchFragment(R.id.main_frame_layout, currentFragmentTag, "chat2", false);
                        // Opening the chat tab also asks the presenter to reload messages.
                        messagePresenter.refreshMessages();
                        break;
                    case R.id.rb_myself:
                        //个人中心页面...Mine tab
                        StatusBarUtil.setStatusBarMode(MainActivity.this, true);
                        switchFragment(R.id.main_frame_layout, currentFragmentTag, "myself", false);
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering to a destroyed activity; the database
        // session is closed after that.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        DatabaseManager.getInstance().closeSession();
        if (handler != null) {
            // Removing all callbacks drops a pending delayed Tigase login before the handler is
            // released.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When KeyEventHelper handles the key, its result is returned and the back-press rule
        // below is skipped.
        boolean handled = KeyEventHelper.handleKeyEvent(keyCode, event);
        // 两秒内连按两次返回键退出
        if (keyCode == KeyEvent.KEYCODE_BACK && !handled) {
            long now = System.currentTimeMillis();
            // A second back press within 2000 ms closes the screen. At 0 the toast shows; at 1500
            // the activity finishes; a press at 2500 would show the toast again.
            if ((now - lastBackPressTime) > 2000) {
                Toast.makeText(this, getString(R.string.exit_text), Toast.LENGTH_SHORT).show();
                lastBackPressTime = now;
                return true;
            } else {
                finish();
            }
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // saveUserInfo stores this account name; while it is still empty the user is registered
        // with Tigase, otherwise logged in, and this runs on every resume.
        if (TextUtils.isEmpty((String) SpUtil.get(this, "tigase_user_account", ""))) {
            logger.debug("MyShopLog:   go through the process of re-registration...");
            tigasePresenter.registerTigase(userId, "CHAT_PASSWORD");
        } else {
            logger.debug("MyShopLog:   go through the process of login tigase...");
            tigasePresenter.loginTigase(userId, "CHAT_PASSWORD");
        }
        //尝试去获取一下消息，若有新消息，则刷新数据库，刷新红点
        nearbyModel.checkNewMessage();
        super.onResume();
    }

    @Override
    protected void onStop() {
        // The dialog is closed and dropped while the activity is not visible, so showErrorMessage
        // builds a new one next time.
        if (loginErrorDialog != null && loginErrorDialog.isShowing()) {
            loginErrorDialog.dismiss();
            loginErrorDialog = null;
        }
        super.onStop();
    }

    /**
     * 主界面页面滑动监听接口
     */
    public interface SwipeListener {
        /**
         * Called once per finished vertical gesture of more than 15 pixels; the direction is not
         * passed.
         */
        void onSwipe();
    }
}

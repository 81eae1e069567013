/*
 * Handles the outcome of a QQ login. onComplete sends the QQ openid to the app server, signed with
 * a nonce, and reads the reply. Code 0 saves the user, stores a SavedAccount and opens
 * MainActivity. Code 2 calls fetchQqUserInfo, which sets the token on the shared Tencent instance,
 * reads the QQ profile and hands it to RegisterActivity through a sticky EventBus post. QQ errors
 * and cancellation are only logged.
 */
package com.example.xhc.zijidedian.misc;

import android.content.Context;
import android.content.Intent;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.database.DatabaseManager;
import com.example.xhc.zijidedian.database.entity.SavedAccount;
import com.example.xhc.zijidedian.presenter.account.chat.ChatPresenter;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.network.bean.RequestBodyBean;
import com.example.xhc.zijidedian.network.bean.ResultReturn;
import com.example.xhc.zijidedian.network.bean.ThirdPartyUser;
import com.example.xhc.zijidedian.util.DeviceIdHelper;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.util.UserUtil;
import com.example.xhc.zijidedian.view.activity.account.RegisterActivity;
import com.example.xhc.zijidedian.view.activity.main.MainActivity;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登录的监听
 */
public class QqLoginListener implements com.tencent.tauth.IUiListener {

    private Logger logger = Logger.forTag("QQLoginListener");

    private Context context;

    private com.tencent.tauth.Tencent tencent;

    private ChatPresenter loginCallback;

    private com.tencent.connect.UserInfo userInfo;

    public QqLoginListener(Context context, ChatPresenter loginCallback, com.tencent.tauth.Tencent tencent) {
        this.loginCallback = loginCallback;
        this.context = context;
        this.tencent = tencent;
    }

    @Override
    public void onComplete(Object response) {
        try {
            // The nonce is the first 4 hex characters of a random UUID; sign is UserUtil.encrypt
            // of that nonce followed by the fixed salt string, so each login sends a new pair.
            String nonceStr = UUID.randomUUID().toString().trim().substring(0, 4);
            String unEncrypt = nonceStr + "YOUR_SIGN_SALT";
            String sign = UserUtil.encrypt(unEncrypt);
            String deviId = DeviceIdHelper.getDeviceId(ZJDDApplication.getAppContext());
            // A name-based UUID of the device ID is the same on every run for the same device;
            // removing the hyphens leaves 32 hex characters.
            UUID uuid = UUID.nameUUIDFromBytes(deviId.getBytes());
            String deviceId = uuid.toString().replaceAll("-", "");
            RequestBodyBean bodyBean = new RequestBodyBean();
            // If any of the three keys is missing, getString throws JSONException, which the outer
            // catch only prints, so no request is sent.
            JSONObject object = (JSONObject) response;
            final String openId = object.getString("openid");
            final String accessToken = object.getString("access_token");
            final String expires = object.getString("expires_in");
            bodyBean.setOpenid(openId);
            // onNext casts each item to String, so the facade must emit the response body as text.
            ApiServiceFacade.fetchRequestBodyWithToken(bodyBean, nonceStr, sign, deviceId).subscribe(new io.reactivex.Observer() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    handleResult((String) o);
                }

                public void handleResult(String s) {
                    ResultReturn result = new com.google.gson.Gson().fromJson(s, ResultReturn.class);
                    int code = result.getCode();
                    // Codes other than 0 and 2 fall through with no action or message.
                    switch (code) {
                        case 0:
                            UserUtil.saveUserInfo(result.getData().getTel(),
                                    result.getData().getAccess_token(),
                                    result.getData().getAccess_uid(),
                                    "", result.getData().getUsername(),
                                    result.getData().getImage(),
                                    openId, result.getData().getTigaseUserName(), result.getData().getSex());
                            SavedAccount account = new SavedAccount(result.getData().getTel(),
                                    result.getData().getAccess_uid(),
                                    result.getData().getAccess_token(),
                                    result.getData().getUsername(),
                                    result.getData().getImage());
                            // insertOrReplace overwrites a stored row with the same key instead of
                            // failing on it.
                            DatabaseManager.getInstance().getDao().insertOrReplace(account);
                            context.startActivity(new Intent(context, MainActivity.class));
                            DatabaseManager.getInstance().close();
                            break;
                        case 2:
                            // 未绑定账号，先获取QQ用户信息再去注册
                            fetchQqUserInfo(openId, accessToken, expires);
                            break;
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // A network or request failure only shows the generic network error toast.
                    logger.info("MyShopLog:  onError  msg = " + throwable.toString());
                    ToastUtil.show(context, R.string.error_network);
                }

                @Override
                public void onComplete() {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void fetchQqUserInfo(final String openId, String accessToken, String expires) {
        // Token and openid are set first because getQQToken reads them from the Tencent instance
        // for the UserInfo request.
        tencent.setAccessToken(accessToken, expires);
        tencent.setOpenId(openId);
        com.tencent.connect.auth.QQToken info = tencent.getQQToken();
        userInfo = new com.tencent.connect.UserInfo(context, info);
        userInfo.getUserInfo(new com.tencent.tauth.IUiListener() {
            @Override
            public void onComplete(Object response) {
                JSONObject object = (JSONObject) response;
                try {
                    String nickname = object.getString("nickname");
                    // The QQ gender text is stored as sex without conversion.
                    String sex = object.getString("gender");
                    String image = object.getString("figureurl_qq_2");
                    ThirdPartyUser user = new ThirdPartyUser();
                    user.setOpenid(openId);
                    user.setNickname(nickname);
                    user.setSex(sex);
                    user.setHeadimgurl(image);
                    // A sticky post stays in EventBus after delivery, so a subscriber that
                    // registers later, e.g. in the RegisterActivity started next, still receives
                    // the user.
                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(user);
                    Intent intent = new Intent(context, RegisterActivity.class);
                    context.startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(com.tencent.tauth.UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onError(com.tencent.tauth.UiError uiError) {
        logger.info("MyShopLog:   uiError = " + uiError);
    }

    @Override
    public void onCancel() {
        logger.info("MyShopLog:    QQ登录   onAbandon  ");
    }
}

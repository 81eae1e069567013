/*
 * Runs a chain of three steps. login exchanges an OAuth authorization code for an access token.
 * fetchUserInfo then loads the profile with that token. judge then asks the account server about
 * the openid. Each step starts only from the previous step's success callback, so the calls always
 * run in order. When takeCash is true, the chain stops after the profile and hands it to AuthView.
 * Errors up to the profile step go to AuthView and the last step's errors go to LoginView, so
 * attach both views before calling login.
 */
package com.example.xhc.zijidedian.mvp.account.wechat;

import com.example.xhc.zijidedian.base.BaseView;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.network.bean.RequestBodyBean;
import com.example.xhc.zijidedian.network.bean.ThirdPartyUser;
import com.example.xhc.zijidedian.presenter.BasePresenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微信登录: 授权码换 access_token, 取微信用户信息, 再问服务器这个微信是否已绑定账号
 */
public class WeChatLoginPresenter extends BasePresenter {
    private WeChatLoginContract.LoginView loginView;
    private WeChatLoginContract.AuthView authView;
    /**
     * Defaults to false, so a plain login runs all three steps.
     */
    private boolean takeCash;

    public WeChatLoginPresenter(BaseView view) {
        super(view);
    }

    public void attachLoginView(WeChatLoginContract.LoginView loginView) {
        this.loginView = loginView;
    }

    public void attachAuthView(WeChatLoginContract.AuthView authView) {
        this.authView = authView;
    }

    /**
     * 提现时只要微信用户信息, 不走登录
     */
    public void setTakeCash(boolean takeCash) {
        this.takeCash = takeCash;
    }

    public void login(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", "YOUR_WX_APP_ID");
        params.put("secret", "YOUR_WX_APP_SECRET");
        params.put("code", code);
        params.put("grant_type", "authorization_code");
        ApiServiceFacade.fetchWeixinData(params).compose(this.<String>bind()).subscribe(s -> {
            // The token reply is parsed by hand. Malformed JSON, or an access_token without an
            // openid, throws inside the consumer, and RxJava then routes the exception to the
            // error callback.
            JSONObject token = new JSONObject(s);
            if (token.has("access_token")) {
                fetchUserInfo(token.getString("access_token"), token.getString("openid"));
            } else {
                // A reply without access_token counts as an auth failure, and its errmsg field is
                // shown.
                authView.onAuthFailed(token.optString("errmsg"));
            }
        }, e -> authView.onAuthFailed(networkError()));
    }

    /**
     * openId is captured for judge, because the profile reply is not read for it.
     */
    private void fetchUserInfo(String accessToken, final String openId) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", accessToken);
        params.put("openid", openId);
        ApiServiceFacade.getThirdPartyUser(params).compose(this.<ThirdPartyUser>bind()).subscribe(user -> {
            // The flag is read when the profile arrives, not when login starts, so changing it
            // mid-chain changes which view is called.
            if (takeCash) {
                authView.onUserInfoSuccess(user);
            } else {
                judge(user, openId);
            }
        }, e -> authView.onAuthFailed(networkError()));
    }

    private void judge(final ThirdPartyUser user, final String openId) {
        RequestBodyBean body = new RequestBodyBean();
        body.setOpenid(openId);
        // Signed in the same way as the account requests. deviceUuid is sent as well, and the raw
        // string reply is forwarded without parsing.
        String nonce = nonce();
        ApiServiceFacade.judgeWechatUser(body, nonce, signOf(nonce), deviceUuid()).compose(this.<String>bind())
                .subscribe(s -> loginView.onLoginSuccess(s, user, openId),
                        e -> loginView.onLoginFailed(networkError()));
    }
}

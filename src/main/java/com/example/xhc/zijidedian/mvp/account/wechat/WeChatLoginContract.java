/*
 * Holds two callback sets for the WeChat flow. AuthView receives the third-party profile or an
 * auth error. LoginView receives the server's raw reply together with the profile.
 */
package com.example.xhc.zijidedian.mvp.account.wechat;

import com.example.xhc.zijidedian.network.bean.ThirdPartyUser;

/**
 * 微信授权登录的回调
 */
public interface WeChatLoginContract {

    /**
     * 微信授权 (取 access_token 和用户信息)
     */
    interface AuthView {
        void onUserInfoSuccess(ThirdPartyUser thirdPartyUser);

        void onAuthFailed(String msg);
    }

    /**
     * 服务器判断微信账号是否已绑定; json 是服务器的原始回复
     */
    interface LoginView {
        /**
         * WeChatLoginPresenter passes the openid as userId.
         */
        void onLoginSuccess(String json, ThirdPartyUser thirdPartyUser, String userId);

        void onLoginFailed(String msg);
    }
}

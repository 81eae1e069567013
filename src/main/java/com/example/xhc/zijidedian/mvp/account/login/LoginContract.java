/*
 * Holds the callbacks for phone-and-password login: show and hide loading, show a message, and on
 * success receive the full ResultReturn so its DataBean can be read.
 */
package com.example.xhc.zijidedian.mvp.account.login;

import com.example.xhc.zijidedian.network.bean.ResultReturn;

/**
 * 登录页面 (手机号密码登录) 的回调
 */
public interface LoginContract {

    interface LoginView {
        void onLoginSuccess(ResultReturn resultReturn);

        void showLoading();

        void hideLoading();

        void showMessage(String message);
    }
}

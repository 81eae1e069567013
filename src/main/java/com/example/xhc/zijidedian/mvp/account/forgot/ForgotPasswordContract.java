/*
 * Holds the callbacks the forgot-password presenter reports to: a message for the user, or success
 * after a password reset.
 */
package com.example.xhc.zijidedian.mvp.account.forgot;

/**
 * 忘记密码页面的回调
 */
public interface ForgotPasswordContract {

    interface ForgotPasswordView {
        void showMessage(String message);

        void onResetSuccess();
    }
}

/*
 * Callback interfaces that TigasePresenter calls, one per operation, each with a success and a
 * failure method; exactly one of the pair is called per request.
 */
package com.example.xhc.zijidedian.presenter.tigase;

/**
 * TigasePresenter 的回调
 */
public interface TigaseListeners {

    /**
     * 登录聊天服务器的结果
     */
    interface TigaseLoginListener {
        void onTigaseLoginSuccess();

        void onTigaseLoginFailed();
    }

    /**
     * 在聊天服务器上注册账号的结果
     */
    interface TigaseRegisterListener {
        void onReRegistrationSuccess();

        void onReRegistrationFailed();
    }

    /**
     * 把聊天账号告诉服务器的结果
     */
    interface TigaseAccountListener {
        void onAccountSuccess();

        void onAccountFailed();
    }
}

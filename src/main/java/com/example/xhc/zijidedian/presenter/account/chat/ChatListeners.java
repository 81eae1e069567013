/*
 * Callbacks ChatPresenter reports to, grouped as nested interfaces.
 */
package com.example.xhc.zijidedian.presenter.account.chat;

import com.example.xhc.zijidedian.network.bean.ResultReturn;

/**
 * ChatPresenter 的回调
 */
public interface ChatListeners {

    /**
     * 连接聊天服务器 (取当前用户信息) 的过程; 没有登录时 showErrorMessage 收到 R.string.login_error
     */
    interface ChatLoginListener {
        void onChatLoginStarted();

        void showErrorMessage(String error);

        void onReconnect(ResultReturn resultReturn);
    }

    /**
     * 当前用户信息 (GET userInfo/)
     */
    interface UserInfoView {
        /**
         * Called only for code 0, with the whole ResultReturn.
         */
        void saveUserInfo(ResultReturn resultReturn);

        /**
         * Receives the server msg or the network text, after showErrorMessage when that also
         * fires.
         */
        void onUserInfoFailed(String msg);
    }

    interface ChatStatusListener {
        void onChatStatusChanged(String msg);

        void onIdle();

        void onUnreadCountChanged(String msg);

        void onError(String status);
    }
}

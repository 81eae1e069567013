/*
 * Sends account requests: the current user's info, password login and data-point reports, each
 * bound to the view's lifecycle. Results go to listener fields that are null-checked before each
 * use, so a screen registers only what it needs, while login always drives view's loading state.
 */
package com.example.xhc.zijidedian.presenter.account.chat;

import android.text.TextUtils;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseView;
import com.example.xhc.zijidedian.mvp.account.login.LoginContract;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.network.bean.DataPointBuryingRequest;
import com.example.xhc.zijidedian.network.bean.RequestBodyBean;
import com.example.xhc.zijidedian.network.bean.ResultReturn;
import com.example.xhc.zijidedian.presenter.BasePresenter;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.UserUtil;
import com.example.xhc.zijidedian.ZJDDApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号: 登录, 取当前用户信息 (连接聊天服务器前), 数据埋点
 */
public class ChatPresenter extends BasePresenter {
    private ChatListeners.UserInfoView userInfoView;
    private ChatListeners.ChatLoginListener chatLoginListener;
    private LoginContract.LoginView loginView;

    public ChatPresenter(BaseView view) {
        super(view);
    }

    /**
     * Writes the same field as setUserInfoView; the later call wins.
     */
    public void attachView(ChatListeners.UserInfoView userInfoView) {
        this.userInfoView = userInfoView;
    }

    public void attachView(LoginContract.LoginView loginView) {
        this.loginView = loginView;
    }

    public void setUserInfoView(ChatListeners.UserInfoView userInfoView) {
        this.userInfoView = userInfoView;
    }

    public void setChatLoginListener(ChatListeners.ChatLoginListener chatLoginListener) {
        this.chatLoginListener = chatLoginListener;
    }

    /**
     * 连接聊天服务器: 先取当前用户信息, 没有登录时通知 showErrorMessage(login_error)
     */
    public void connect() {
        // The start notice fires before the request, even when the request then fails.
        if (chatLoginListener != null) {
            chatLoginListener.onChatLoginStarted();
        }
        requestUserInfo();
    }

    public void getUserInfo() {
        requestUserInfo();
    }

    public void requestUserInfo() {
        // Read once so the header and the error branch use the same value.
        final String userId = userId();
        Map<String, String> header = new HashMap<>();
        header.put("access_uid", userId);
        header.put("aops", sign());
        // access_token is sent here, as "" when not stored; login sends none.
        header.put("access_token", (String) SpUtil.get(ZJDDApplication.getContext(), "access_token", ""));
        // Transport errors use the captured userId: with "" the listener gets login_error and the
        // network text, with a saved id only the network text.
        ApiServiceFacade.getUserInfo(header).compose(this.<ResultReturn>bind())
                .subscribe(resultReturn -> {
                    if (resultReturn.getCode() == 0) {
                        if (userInfoView != null) {
                            userInfoView.saveUserInfo(resultReturn);
                        }
                    } else {
                        // Any non-zero code counts as not signed in.
                        onUserInfoFailed(resultReturn.getMsg(), true);
                    }
                }, e -> onUserInfoFailed(networkError(), TextUtils.isEmpty(userId)));
    }

    /**
     * 服务器拒绝 (或者本地没有 user_id) 说明没有登录
     */
    private void onUserInfoFailed(String msg, boolean notSignedIn) {
        // login_error goes out before onUserInfoFailed, and each is skipped when its listener is
        // null.
        if (notSignedIn && chatLoginListener != null) {
            chatLoginListener.showErrorMessage(getString(R.string.login_error));
        }
        if (userInfoView != null) {
            userInfoView.onUserInfoFailed(msg);
        }
    }

    /**
     * 手机号和加密后的密码登录, 成功后保存账号
     */
    public void login(String tel, String password) {
        RequestBodyBean body = new RequestBodyBean();
        body.setTel(tel);
        body.setPassword(password);
        // No user id exists before login, so a new nonce is sent as access_uid with signOf(nonce)
        // and the device uuid.
        String nonce = nonce();
        view.showLoading();
        ApiServiceFacade.loginAccount(body, nonce, signOf(nonce), deviceUuid())
                .compose(this.<ResultReturn>bind())
                .subscribe(resultReturn -> {
                    // hideLoading comes first in every outcome, balancing showLoading even when
                    // loginView is null.
                    view.hideLoading();
                    if (resultReturn.getCode() == 0) {
                        ResultReturn.DataBean data = resultReturn.getData();
                        // Saving happens before onLoginSuccess, so the listener runs after the
                        // account is stored.
                        UserUtil.saveUserInfo(data.getTel(), data.getAccess_token(), data.getAccess_uid(), "",
                                data.getUsername(), data.getImage(), "", data.getTigaseUserName(), data.getSex());
                        if (loginView != null) {
                            loginView.onLoginSuccess(resultReturn);
                        }
                    } else if (loginView != null) {
                        loginView.showMessage(resultReturn.getMsg());
                    }
                }, e -> {
                    view.hideLoading();
                    if (loginView != null) {
                        loginView.showMessage(networkError());
                    }
                });
    }

    /**
     * 数据埋点, 不需要回调
     */
    public void sendDataPoint(DataPointBuryingRequest request) {
        // The empty error consumer keeps a failed report from surfacing as an unhandled RxJava
        // error; the result is ignored.
        ApiServiceFacade.reportDataPoint(request, userId(), sign()).compose(this.<String>bind())
                .subscribe(s -> {
                }, e -> {
                });
    }
}

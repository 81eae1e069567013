/*
 * Sends two separate signed requests: one asks for a verification code, and one resets the
 * password with that code. Each request builds a fresh RequestBodyBean and a fresh nonce. Each
 * passes the nonce both as it is and through signOf, and routes the outcome to the attached
 * ForgotPasswordView.
 */
package com.example.xhc.zijidedian.mvp.account.forgot;

import com.example.xhc.zijidedian.base.BaseView;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.network.bean.RequestBodyBean;
import com.example.xhc.zijidedian.network.bean.ResultReturn;
import com.example.xhc.zijidedian.presenter.BasePresenter;

/**
 * 忘记密码: 发送短信验证码, 用验证码重设密码
 */
public class ForgotPasswordPresenter extends BasePresenter {
    /**
     * Set this through attachView before any request returns. Both success and error callbacks use
     * it without checking for null.
     */
    private ForgotPasswordContract.ForgotPasswordView forgotView;

    public ForgotPasswordPresenter(BaseView view) {
        super(view);
    }

    public void attachView(ForgotPasswordContract.ForgotPasswordView forgotView) {
        this.forgotView = forgotView;
    }

    /**
     * Only tel is set here. Whatever the server answers, success or failure, reaches the view as
     * its msg text. Transport errors become the networkError text.
     */
    public void sendVerificationCode(String phone) {
        RequestBodyBean body = new RequestBodyBean();
        body.setTel(phone);
        // The nonce is taken once, so the value that is sent and the value that is signed are the
        // same.
        String nonce = nonce();
        // compose(bind()) applies BasePresenter's transformer before subscribing.
        ApiServiceFacade.verifyPassport(body, nonce, signOf(nonce)).compose(this.<ResultReturn>bind())
                .subscribe(resultReturn -> forgotView.showMessage(resultReturn.getMsg()),
                        e -> forgotView.showMessage(networkError()));
    }

    /**
     * password 已经加密
     */
    public void resetPassword(String phone, String password, String code) {
        RequestBodyBean body = new RequestBodyBean();
        body.setTel(phone);
        body.setPassword(password);
        body.setVerificationCode(code);
        String nonce = nonce();
        ApiServiceFacade.forgotPassword(body, nonce, signOf(nonce)).compose(this.<ResultReturn>bind())
                .subscribe(resultReturn -> {
                    // Only code 0 finishes the flow. Any other code keeps the page open and shows
                    // the server's msg.
                    if (resultReturn.getCode() == 0) {
                        forgotView.onResetSuccess();
                    } else {
                        forgotView.showMessage(resultReturn.getMsg());
                    }
                }, e -> forgotView.showMessage(networkError()));
    }
}

/*
 * Manages the chat account. registerTigase and loginTigase run the blocking XmppConnectionManager
 * call on the io scheduler and report on the main thread. registerAccount sends the account name
 * to the app server and saves it locally on success. Each operation reports to its own listener,
 * which must be set through the matching setter before the call, because the callbacks use the
 * field without a null check. A thrown error counts as failure in every path.
 */
package com.example.xhc.zijidedian.presenter.tigase;

import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.base.BaseView;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.presenter.BasePresenter;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.xmpp.XmppConnectionManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

/**
 * 聊天 (Tigase) 账号: 在聊天服务器上注册 (带内注册), 登录, 把账号名告诉应用服务器
 */
public class TigasePresenter extends BasePresenter {
    private TigaseListeners.TigaseLoginListener loginListener;
    private TigaseListeners.TigaseRegisterListener registerListener;
    private TigaseListeners.TigaseAccountListener accountListener;

    public TigasePresenter(BaseView view) {
        super(view);
    }

    public void setTigaseLoginListener(TigaseListeners.TigaseLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setTigaseRegisterListener(TigaseListeners.TigaseRegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    public void setTigaseAccountListener(TigaseListeners.TigaseAccountListener accountListener) {
        this.accountListener = accountListener;
    }

    /**
     * 在聊天服务器上带内注册账号 userId; 账号已存在也算成功
     */
    public void registerTigase(final String userId, final String password) {
        // fromCallable defers the connection call until subscription, so it runs on the io thread
        // chosen by subscribeOn, not on the caller's thread.
        Observable.fromCallable(() -> XmppConnectionManager.getInstance().register(userId, password))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<Boolean>bind())
                .subscribe(success -> {
                    if (success) {
                        registerListener.onReRegistrationSuccess();
                    } else {
                        registerListener.onReRegistrationFailed();
                    }
                }, e -> registerListener.onReRegistrationFailed());
    }

    /**
     * Same flow as registerTigase: a false result and an exception both end in
     * onTigaseLoginFailed.
     */
    public void loginTigase(final String userId, final String password) {
        Observable.fromCallable(() -> XmppConnectionManager.getInstance().login(userId, password))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).compose(this.<Boolean>bind())
                .subscribe(success -> {
                    if (success) {
                        loginListener.onTigaseLoginSuccess();
                    } else {
                        loginListener.onTigaseLoginFailed();
                    }
                }, e -> loginListener.onTigaseLoginFailed());
    }

    /**
     * 把聊天账号告诉应用服务器, json: {tigaseUserName}; 成功后保存到 tigase_user_account
     */
    public void registerAccount(final String json) {
        ApiServiceFacade.updateTigase(json, userId(), sign()).compose(this.<String>bind()).subscribe(s -> {
            if (new JSONObject(s).optInt("code", -1) == 0) {
                // The saved name is read back from the request json, not from the reply. If that
                // key is missing, getString throws, nothing is saved, and RxJava routes the error
                // to onAccountFailed.
                SpUtil.put(ZJDDApplication.getContext(), "tigase_user_account", new JSONObject(json).getString("tigaseUserName"));
                accountListener.onAccountSuccess();
            } else {
                accountListener.onAccountFailed();
            }
        }, e -> accountListener.onAccountFailed());
    }
}

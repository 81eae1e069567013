/*
 * Receives WeChat SDK results for login authorization and sharing while a loading dialog covers
 * the screen. onCreate passes the launching intent to the shared WeChat API, which calls onResp. A
 * successful auth hands its code to a WeChatLoginPresenter, whose onLoginSuccess or onLoginFailed
 * later routes to the main screen or to registration and then finishes. Other outcomes log and
 * finish at once.
 */
package com.example.xhc.zijidedian.wxapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseView;
import com.example.xhc.zijidedian.mvp.account.wechat.WeChatLoginContract;
import com.example.xhc.zijidedian.mvp.account.wechat.WeChatLoginPresenter;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.database.DatabaseManager;
import com.example.xhc.zijidedian.database.entity.SavedAccount;
import com.example.xhc.zijidedian.network.bean.ResultReturn;
import com.example.xhc.zijidedian.network.bean.ThirdPartyUser;
import com.example.xhc.zijidedian.view.activity.account.RegisterActivity;
import com.example.xhc.zijidedian.view.activity.main.MainActivity;
import com.example.xhc.zijidedian.view.weight.dialog.LoadingDialog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.trello.rxlifecycle2.LifecycleTransformer;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements BaseView, WeChatLoginContract.AuthView, WeChatLoginContract.LoginView, IWXAPIEventHandler {

    private WeChatLoginPresenter authHelper;
    private Logger logger = Logger.getLogger(WXEntryActivity.class.getSimpleName());
    private LoadingDialog loadingDialog;

    /**
     * Posts the fetched WeChat profile to EventBus subscribers, then closes.
     */
    @Override
    public void onUserInfoSuccess(ThirdPartyUser thirdPartyUser) {
        EventBus.getDefault().post(thirdPartyUser);
        finish();
    }

    @Override
    public void onAuthFailed(String msg) {

    }

    /**
     * json is parsed into ResultReturn. Code 0 means the account is already bound and goes to the
     * main screen, code 2 goes to registration, and any other code only finishes.
     */
    @Override
    public void onLoginSuccess(String json, ThirdPartyUser thirdPartyUser, String userId) {

        logger.log("MyShopLog:  ==>>  微信第三方登录回调成功。。。");

        Gson gson = new Gson();
        ResultReturn result = gson.fromJson(json, ResultReturn.class);

        int code = result.getCode();


        // 已绑定, 保存账号后进入主界面
        if(code == 0){

            // Saves the returned tokens and profile through ToastUtil, with an empty fourth
            // argument, and stores the account with insertOrReplace, so a row with the same key is
            // overwritten.
            ToastUtil.saveUserInfo(result.getData().getTel(), result.getData().getAccess_token(), result.getData().getAccess_uid(),
                    "", result.getData().getUsername(), result.getData().getImage(), userId,
                    result.getData().getTigaseUserName(), result.getData().getSex());
            SavedAccount account = new SavedAccount(result.getData().getTel(), result.getData().getAccess_uid(),
                    result.getData().getAccess_token(), result.getData().getUsername(), result.getData().getImage());
            DatabaseManager.getInstance().getDaoSession().insertOrReplace(account);

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }else if(code == 2){

            // 第三方登录返回对象修改
            String headimgurl = thirdPartyUser.getHeadimgurl();
            // Replaces the avatar URL's last path segment with 0; for example, a/b/132 becomes
            // a/b/0.
            if(!TextUtils.isEmpty(headimgurl)){
                int index = headimgurl.lastIndexOf("/");
                String temp = headimgurl.substring(0, index);
               thirdPartyUser.setHeadimgurl(temp + "/0");
            }

            // 发送ThirdPartyUser对象, 跳到注册界面
            EventBus.getDefault().postSticky(thirdPartyUser);
            // Posted as a sticky event so that RegisterActivity can still receive the user after
            // it starts and subscribes.
            Intent intent = new Intent(this, RegisterActivity.class);
            startActivity(intent);
        }
        // Runs for every code, so the activity never stays open after a login result.
        finish();
    }

    @Override
    public void onLoginFailed(String msg) {
        // Shows the presenter's message and closes without retrying.
        ToastUtil.showToast(this, msg);
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return null;
    }

    @Override
    public void showNetError() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);

        // Hands the launching intent to the shared WeChat API, which delivers the request or
        // response to onReq or onResp.
        ToastUtil.getWxApi().handleIntent(getIntent(), this);

        loadingDialog = new LoadingDialog(this);
        // Any dismissal of the loading dialog finishes the activity, even while a login is still
        // pending.
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Closes the shared database before teardown; the login path writes to it earlier.
        DatabaseManager.getInstance().closeDatabase();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        logger.log("MyShopLog:  ===>>>  微信请求第三方。。。。 ");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A new presenter is built for each response, with this activity attached as both login
        // view and auth view, so results come back to the methods above.
        authHelper = new WeChatLoginPresenter(this);
        authHelper.attachLoginView(this);
        authHelper.attachAuthView(this);

        // 1: 登录授权; 2: 分享
        int type = baseResp.getType();

        // break falls through to finish below, while return leaves the activity and its loading
        // dialog open.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                logger.log("MyShopLog:   ===>>>  拒绝授权微信登录");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                    logger.log("MyShopLog:   ===>>>  取消了微信登录");
                } else if (type == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    logger.log("MyShopLog:   ===>>>  取消了微信分享");
                } else {
                    // A cancel for any other command type returns without finishing.
                    return;
                }
                break;
            case BaseResp.ErrCode.ERR_COMM:
                logger.log("MyShopLog:   ===>>>  出现了错误。。。");
                ToastUtil.showToastRes(this, R.string.error);
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (type) {
                    case ConstantsAPI.COMMAND_SENDAUTH:
                        logger.log("MyShopLog:   ===>>>  用户授权成功....");
                        // Only an auth response is cast to SendAuth.Resp, which carries the state
                        // sent with the request and the authorization code.
                        SendAuth.Resp resp = (SendAuth.Resp) baseResp;

                        // 微信登录
                        String state = resp.state;
                        String code = resp.code;

                        // 如果是用微信提现, 则调微信提现接口
                        if("take_cash_login".equals(state)){
                            // A state of take_cash_login flags the presenter for a cash withdrawal
                            // before login runs.
                            authHelper.setTakeCash(true);
                        }
                        authHelper.login(code);
                        // Returns rather than finishing; onLoginSuccess or onLoginFailed closes
                        // the activity once the presenter answers.
                        return;
                    case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                        logger.log("MyShopLog:   ===>>>  微信分享成功");
                        break;
                    default:
                        return;
                }
                break;
            default:
                // Unknown error codes also return without finishing.
                return;
        }
        finish();
    }
}

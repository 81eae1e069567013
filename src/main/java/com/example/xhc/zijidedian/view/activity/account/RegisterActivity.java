/*
 * Registers an account by phone number, SMS code and password, optionally binding a third-party
 * openid. Both buttons share onClick, which builds a signed RequestBodyBean. The send-code branch
 * calls verifyPassport and starts a 60-second countdown; the complete branch calls
 * registerAccount. A successful result is saved through UserUtil, SpUtil and the SavedAccount
 * table before MainActivity opens. The EventBus registration in initView is matched by
 * releaseResources.
 */
package com.example.xhc.zijidedian.view.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.database.DatabaseManager;
import com.example.xhc.zijidedian.database.entity.SavedAccount;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.network.bean.RequestBodyBean;
import com.example.xhc.zijidedian.network.bean.ResultReturn;
import com.example.xhc.zijidedian.network.bean.ThirdPartyUser;
import com.example.xhc.zijidedian.util.CryptoUtils;
import com.example.xhc.zijidedian.util.DeviceIdHelper;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.UserUtil;
import com.example.xhc.zijidedian.view.activity.main.MainActivity;
import com.example.xhc.zijidedian.view.weight.SendCodeTimer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.UUID;

/**
 * 注册: 手机号、短信验证码、密码; 微信/QQ登录未绑定时带着第三方用户(ThirdPartyUser, sticky)来这里绑定
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhoneNumEt;
    private EditText mVeriCodeEt;
    private EditText mPasswordEt;
    private SendCodeTimer countDownTimer;
    private ThirdPartyUser thirdPartyUser; //第三方登录的用户, 没有时为null

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        mPhoneNumEt = findViewById(R.id.et_phone_num);
        mVeriCodeEt = findViewById(R.id.et_verification_code);
        mPasswordEt = findViewById(R.id.et_new_password);
        Button sendCodeBtn = findViewById(R.id.tv_send_verification);
        sendCodeBtn.setOnClickListener(this);
        findViewById(R.id.btn_complete).setOnClickListener(this);
        // 60000 ms in total with a 1000 ms tick, so the button counts down 60 times.
        countDownTimer = new SendCodeTimer(this, sendCodeBtn, 60000, 1000);
        // Registering immediately delivers any pending sticky ThirdPartyUser to onThirdPartyUser.
        EventBus.getDefault().register(this);
    }

    @Subscribe(sticky = true)
    public void onThirdPartyUser(ThirdPartyUser user) {
        thirdPartyUser = user;
        // Removing the sticky event keeps a later registration screen from binding the same
        // third-party account again.
        EventBus.getDefault().removeStickyEvent(user);
    }

    @Override
    public void onClick(View v) {
        String phone = mPhoneNumEt.getText().toString();
        // A fresh 4-character nonce is taken from a random UUID on each click, and the signature
        // hashes that nonce, so the two are always sent together.
        String nonce = UUID.randomUUID().toString().trim().substring(0, 4);
        String sign = UserUtil.encrypt(nonce + "YOUR_SIGN_SALT");
        RequestBodyBean body = new RequestBodyBean();
        body.setTel(phone);
        if (v.getId() == R.id.tv_send_verification) { //发送验证码
            // Only the length is checked: any 11 characters pass.
            if (phone.length() != 11) {
                showMessage(getString(R.string.right_phone_num_text));
                return;
            }
            ApiServiceFacade.verifyPassport(body, nonce, sign)
                    .subscribe(r -> showMessage(r.getMsg()), e -> showMessage(getString(R.string.error_network)));
            // The countdown starts right away, before the request answers, and runs even if the
            // request fails.
            countDownTimer.start();
            return;
        }
        if (mPasswordEt.getText().length() < 6) { //登录页不接受少于6位的密码
            showMessage(getString(R.string.mini_pwd_tips));
            return;
        }
        try {
            body.setPassword(CryptoUtils.encrypt("", mPasswordEt.getText().toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        body.setVerificationCode(mVeriCodeEt.getText().toString());
        if (thirdPartyUser != null) {
            body.setOpenid(thirdPartyUser.getOpenid());
        }
        // Name-based UUID of the device id with hyphens removed: 32 hex characters, the same on
        // every run on one device.
        String deviceId = UUID.nameUUIDFromBytes(DeviceIdHelper.getDeviceId(ZJDDApplication.getAppContext()).getBytes())
                .toString().replaceAll("-", "");
        // bindToLifecycle ends the subscription with the activity, so onRegisterResult is not
        // delivered to a destroyed screen.
        ApiServiceFacade.registerAccount(body, nonce, sign, deviceId).compose(this.<ResultReturn>bindToLifecycle())
                .subscribe(this::onRegisterResult, e -> showMessage(getString(R.string.error_network)));
    }

    /** 注册成功的返回带着登录信息: 保存账号后进入主界面 */
    private void onRegisterResult(ResultReturn result) {
        // A code other than 0 is a failure; its message is shown and nothing is saved.
        if (result.getCode() != 0) {
            showMessage(result.getMsg());
            return;
        }
        ResultReturn.DataBean data = result.getData();
        UserUtil.saveUserInfo(data.getTel(), data.getAccess_token(), data.getAccess_uid(), "", data.getUsername(),
                data.getImage(), thirdPartyUser == null ? "" : thirdPartyUser.getOpenid(), data.getTigaseUserName(), data.getSex());
        SpUtil.put(ZJDDApplication.getContext(), "access_token", data.getAccess_token());
        // insertOrReplace overwrites a saved row with the same key instead of failing on a
        // duplicate.
        DatabaseManager.getInstance().getDaoSession().insertOrReplace(new SavedAccount(data.getTel(), data.getAccess_uid(),
                data.getAccess_token(), data.getUsername(), data.getImage()));
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void releaseResources() {
        EventBus.getDefault().unregister(this);
        // Cancelling stops countdown ticks from updating the button after the screen closes.
        countDownTimer.cancel();
    }
}

/*
 * Runs the password-reset screen. The send button asks ForgotPasswordPresenter for a verification
 * code and starts a SendCodeTimer. One shared text listener rechecks all four inputs after every
 * edit and enables the complete button only when they all pass. The complete button encrypts the
 * confirmed password with CryptoUtils and passes the phone, the ciphertext and the code to the
 * presenter, which answers through showMessage and onResetSuccess. The three check flags are set
 * in initView and after that change only in afterTextChanged. The back key, the toolbar arrow and
 * a successful reset all switch the container back to the fragment tagged "login".
 */
package com.example.xhc.zijidedian.view.fragment.account;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.base.BaseFragment;
import com.example.xhc.zijidedian.mvp.account.forgot.ForgotPasswordContract;
import com.example.xhc.zijidedian.mvp.account.forgot.ForgotPasswordPresenter;
import com.example.xhc.zijidedian.util.CryptoUtils;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.view.activity.account.LoginActivity;
import com.example.xhc.zijidedian.view.weight.SendCodeTimer;

/**
 * 忘记密码界面
 * Desc: 实现了计时器 、输入格式验证、重置密码密码加密
 */
public class ForgotPasswordFragment extends BaseFragment implements ForgotPasswordContract.ForgotPasswordView {

    private Logger logger = Logger.getLogger("ForgotPasswordFragment");

    @BindView(R.id.my_toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mTitle;

    @BindView(R.id.tv_not_same)
    TextView mNotSameTips; //两次输入密码不同的提示文字

    @BindView(R.id.et_phone_num)
    EditText mPhoneNumEt; //手机号输入框
    @BindView(R.id.tv_send_verification)
    Button mSendCodeBtn; //获取验证码按钮
    @BindView(R.id.et_verification_code)
    EditText mVeriCodeEt;
    @BindView(R.id.et_new_password)
    EditText mNewPwdEt;
    @BindView(R.id.et_confirm_pwd)
    EditText mConfirmPwd;
    @BindView(R.id.btn_complete)
    Button mCompleteBtn;  //完成按钮

    /**
     * The three flags are combined at the end of afterTextChanged; the complete button is enabled
     * only while all three are true at once.
     */
    private boolean fieldsFilled; //手机号、验证码、密码栏都填写了
    private boolean passwordsMatch; //两次输入的密码一致
    private boolean passwordLongEnough; //密码栏输入密码的长度至少六位
    /**
     * Cast from getActivity() in initView and used for every switch back to the login fragment, so
     * the host must be a LoginActivity.
     */
    LoginActivity loginActivity;
    private SendCodeTimer countDownTimer;
    private ForgotPasswordPresenter presenter;

    public String getFragmentTag() {
        return "forgotPassword";
    }

    /**
     * 发送验证码按钮点击事件 -- 验证手机号输入是否为11位 发送验证码，并且启动计时
     * 完成按钮点击事件
     *
     * @param view
     */
    @OnClick({R.id.tv_send_verification, R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_send_verification: //发送验证码按钮
                // Counts characters, not digits, so any 11-character input passes. The timer
                // starts right after the request call, without waiting for the presenter's
                // outcome.
                if (mPhoneNumEt.getText().length() == 11) {
                    presenter.sendVerificationCode(mPhoneNumEt.getText().toString());
                    countDownTimer.start();
                } else
                    Toast.makeText(getActivity(), getString(R.string.right_phone_num_text), Toast.LENGTH_LONG).show();
                break;
            case R.id.btn_complete: //完成按钮, 填领表单符合验证条件之后才可以点击事件
                try {
                    // The confirmed password equals the new one, because the button is enabled
                    // only when both match. If encryption or the call throws, the exception is
                    // only printed, so no request goes out and no message is shown.
                    presenter.resetPassword(mPhoneNumEt.getText().toString(),
                            CryptoUtils.encrypt("",mConfirmPwd.getText().toString()),
                            mVeriCodeEt.getText().toString()); //抛异常: 密码加密失败
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @OnTextChanged(value = {R.id.et_phone_num, R.id.et_verification_code, R.id.et_new_password, R.id.et_confirm_pwd},
            callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(mPhoneNumEt.getText().toString())
                && !TextUtils.isEmpty(mVeriCodeEt.getText().toString())
                && !TextUtils.isEmpty(mNewPwdEt.getText().toString())
                && !TextUtils.isEmpty(mConfirmPwd.getText().toString()))
            fieldsFilled = true;
        else
            fieldsFilled = false;

        // Two empty fields count as equal, so the mismatch tip stays hidden until the fields
        // differ.
        if (mNewPwdEt.getText().toString().equals(mConfirmPwd.getText().toString())) {
            passwordsMatch = true;
            mNotSameTips.setVisibility(View.INVISIBLE);
        } else {
            mNotSameTips.setVisibility(View.VISIBLE);
            passwordsMatch = false;
        }
        // Only the new password's length is checked; since passwordsMatch is also required, the
        // confirmation has the same length. Example: "abc12" (5 characters) keeps the button
        // disabled, while "abc123" (6) allows it.
        if (mNewPwdEt.getText().length() < 6)
            passwordLongEnough = false;
        else passwordLongEnough = true;
        if (fieldsFilled && passwordsMatch && passwordLongEnough)
            mCompleteBtn.setEnabled(true);
        else
            mCompleteBtn.setEnabled(false);
    }

    /**
     * Consumes the back key and returns to the login fragment instead of letting the activity
     * handle it; other keys return false and fall through.
     */
    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        //back键事件
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loginActivity.switchFragment(R.id.login_frame_layout,
                    getFragmentTag(), "login", true);
            return true;
        }
        return false;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_forgot_pass, null);
    }

    @Override
    protected void initView(View view) {
        //注入ForgotPasswordPresenter对象
        presenter = new ForgotPasswordPresenter(this);
        presenter.attachView(this);

        loginActivity = (LoginActivity) getActivity();
        setupToolbar(mToolbar, (AppCompatActivity) getActivity());
        //切换到上个LoginFragment
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginActivity.switchFragment(R.id.login_frame_layout,
                        getFragmentTag(), "login", true);
            }
        });
        mTitle.setText(R.string.password_forget);

        //初始化校验条件
        fieldsFilled = false;
        // Starts true because both password fields are empty and therefore equal, which matches
        // the hidden mismatch tip.
        passwordsMatch = true;
        passwordLongEnough = false;

        //初始化计时器
        countDownTimer = new SendCodeTimer(getActivity(), mSendCodeBtn, 60000, 1000);
    }

    @Override
    public void showMessage(String message) {
        // Uses the application context, so the toast does not depend on this fragment still being
        // attached.
        Toast.makeText(ZJDDApplication.getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * After a successful reset, shows a toast and returns to the fragment tagged "login", the same
     * switch used by the back key.
     */
    @Override
    public void onResetSuccess() {
        //弹窗提示重置密码成功
        Toast.makeText(ZJDDApplication.getContext(),getString(R.string.find_password_success_text),Toast.LENGTH_LONG).show();
        //切换到登录界面
        loginActivity.switchFragment(R.id.login_frame_layout,getFragmentTag(), "login", true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //view销毁后释放计时器
        if (countDownTimer != null) {
            // Cancelling stops a running countdown once the view is gone; nulling the field makes
            // the check above skip it on a later destroy.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


}

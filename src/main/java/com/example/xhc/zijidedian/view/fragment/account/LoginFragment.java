/*
 * Runs the login screen: phone-and-password login through ChatPresenter, WeChat and QQ third-party
 * login, and a pop-up list of accounts stored in the database. Two text watchers set accountFilled
 * and passwordValid and call updateLoginButton, so login is possible only with a non-empty account
 * and a password of at least six characters. The login button goes through LoginPermissionHelper,
 * and permission results are forwarded to it. The presenter answers through showLoading,
 * hideLoading, showMessage and onLoginSuccess, which stores the account and opens MainActivity. A
 * global layout listener shifts the whole layout while the keyboard covers the login button, and
 * onDestroyView clears pending Handler messages and releases DatabaseManager.
 */
package com.example.xhc.zijidedian.view.fragment.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.base.BaseFragment;
import com.example.xhc.zijidedian.database.DatabaseManager;
import com.example.xhc.zijidedian.database.entity.SavedAccount;
import com.example.xhc.zijidedian.misc.QqLoginListener;
import com.example.xhc.zijidedian.mvp.account.login.LoginContract;
import com.example.xhc.zijidedian.presenter.account.chat.ChatPresenter;
import com.example.xhc.zijidedian.network.bean.ResultReturn;
import com.example.xhc.zijidedian.util.CryptoUtils;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.view.activity.account.LoginActivity;
import com.example.xhc.zijidedian.view.activity.account.LoginAndRegisterActivity;
import com.example.xhc.zijidedian.view.activity.main.MainActivity;
import com.example.xhc.zijidedian.view.adapter.AccountListAdapter;
import com.example.xhc.zijidedian.view.weight.dialog.LoadingDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 登录界面
 * Desc: 第三方 微信、QQ登录，手机号登录
 * 实现了 登录键盘的适配，登录表单输入监听，账户列表的选择，加载中Dialog，登录密码的加密
 */
public class LoginFragment extends BaseFragment implements LoginContract.LoginView {

    private Logger logger = Logger.getLogger("LoginFragment");

    @BindView(R.id.my_toolbar)
    Toolbar mToolbar; //toolbar
    @BindView(R.id.toolbar_title)
    TextView mTitle; //toolbar显示的标题文字

    @BindView(R.id.login_account) //账户输入框
    EditText mAccountEt;

    @BindView(R.id.iv_account_clear) //清空按钮
    ImageView mAccountAcross;

    @BindView(R.id.iv_account_arrow) //账户列表箭头
    ImageView mAccountArrow;

    @BindView(R.id.line_view) //登录界面不同布局之间的分割线
    View mLine;

    @BindView(R.id.ll_arrows_area) //箭头位置所在的LinearLayout
    LinearLayout mArrowLayout;

    @BindView(R.id.login_image) //登录界面账户头像
    CircleImageView mHeadImageView;

    @BindView(R.id.mini_pwd_tips) //显示密码小于6位的提示文字
    TextView mMiniPwdTips;

    @BindView(R.id.iv_password_visibility) //显示密码明文的按钮
    ImageView mPwdVisibilityView;

    @BindView(R.id.login_password) //登录密码输入框
    EditText mPasswordEt;
    @BindView(R.id.btn_login) //登录按钮
    Button mLoginBtn;
    @BindView(R.id.iv_wechat_login) //微信登录
    ImageView mWeChatLogin;
    @BindView(R.id.iv_qq_login) //QQ登录
    ImageView mQQLogin;
    @BindView(R.id.btn_forgot_password) //忘记密码
    Button mForgotPwdBtn;

    @BindView(R.id.parent_layout) //整个fragment的最外层父View
    RelativeLayout mParentLayout;

    /**
     * Loaded once in initView. The popup's delete action removes entries from both this list and
     * the database, so the list keeps in step with the stored rows while the view lives.
     */
    private List<SavedAccount> savedAccounts; //数据库所有保存的账号信息
    /**
     * True means the list is treated as folded; onClick toggles it and the popup's dismiss
     * listener sets it back to true.
     */
    private boolean arrowCollapsed; //账户列表箭头:是否折叠状态
    /**
     * Created in initView and nulled in onDestroyView after its queued messages are removed.
     */
    private Handler arrowHandler; //延迟显示账户列表
    private ListPopupWindow accountPopup; //历史账户列表
    private boolean accountFilled; //账户输入框是否填写
    private boolean passwordValid; //密码输入框是否大于六位
    /**
     * Cast from getActivity() in initView; fragment switches, dialogs, the loading dialog and the
     * WeChat check all rely on the host being a LoginActivity.
     */
    LoginActivity loginActivity;
    private boolean passwordVisible; //密码是否可见
    private Tencent tencentApi; //QQ登录api
    /**
     * Built with its own ChatPresenter instance, separate from the presenter field, and with
     * tencentApi. It is the callback for tencentApi.login and for results forwarded from
     * onActivityResult.
     */
    private QqLoginListener qqLoginHelper; //QQ登录callback
    private ChatPresenter presenter;
    /**
     * Created on the first showLoading and reused after that.
     */
    private LoadingDialog loadingDialog;
    /**
     * Built on the first showPermissionDialog call and reused after that.
     */
    private AlertDialog permissionDialog;

    @Override
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Consumes the back key and leaves for LoginAndRegisterActivity; other keys return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToRegister();
            return true;
        }
        return false;
    }

    private void backToRegister() {
        //返回到登录注册界面
        Intent intent = new Intent(getActivity(), LoginAndRegisterActivity.class);
        startActivity(intent);
        // Finishing removes this activity, so going back from LoginAndRegisterActivity does not
        // return here.
        getActivity().finish();
    }

    public String getFragmentTag() {
        return "login";
    }

    //判断是否禁用登录按钮
    private void updateLoginButton() {
        // Both text watchers call this, so the button always reflects the latest value of both
        // flags.
        if (accountFilled && passwordValid) {
            mLoginBtn.setEnabled(true);
        } else {
            mLoginBtn.setEnabled(false);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_login, null);
    }

    @Override
    protected void initView(View view) {
        loginActivity = (LoginActivity) getActivity();
        tencentApi = Tencent.createInstance("", ZJDDApplication.getContext());
        qqLoginHelper = new QqLoginListener(getActivity(), new ChatPresenter(this), tencentApi);
        presenter = new ChatPresenter(this);
        presenter.attachView(this);

        // Read before the arrow visibility check below, which needs the list size.
        savedAccounts = DatabaseManager.getInstance().getDaoSession().loadAll(SavedAccount.class);

        setupToolbar(mToolbar, (AppCompatActivity) getActivity());
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToRegister();
            }
        });
        mTitle.setText(R.string.account_login);

        //账户输入框输入事件监听
        mAccountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mAccountEt.getText().toString()))
                    accountFilled = false;
                else
                    accountFilled = true;
                // An empty field hides the clear icon and restores the default avatar, replacing
                // any image loaded from a selected saved account.
                if (mAccountEt.getText().length() > 0) {
                    mAccountAcross.setVisibility(View.VISIBLE);
                } else {
                    mAccountAcross.setVisibility(View.GONE);
                    mHeadImageView.setImageResource(R.mipmap.default_login_icon);
                }
                updateLoginButton();
            }
        });

        //初始化账户列表箭头:是折叠状态 或 展开状态
        arrowCollapsed = true;
        //数据库中没有保存的账号时隐藏账户列表箭头
        if (savedAccounts.size() == 0)
            mAccountArrow.setVisibility(View.GONE);

        //初始化账户、密码输入完成标志
        accountFilled = false;
        passwordValid = false;

        //密码输入框输入事件监听
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The visibility toggle is shown only while there is text to reveal.
                if (mPasswordEt.getText().length() > 0) {
                    mPwdVisibilityView.setVisibility(View.VISIBLE);
                } else {
                    mPwdVisibilityView.setVisibility(View.GONE);
                }
                // Six characters is the minimum: "12345" keeps the tip visible and passwordValid
                // false, while "123456" hides the tip and sets it true.
                if (mPasswordEt.getText().length() >= 6) {
                    passwordValid = true;
                    mMiniPwdTips.setVisibility(View.INVISIBLE);
                } else {
                    passwordValid = false;
                    mMiniPwdTips.setVisibility(View.VISIBLE);
                }
                updateLoginButton();
            }
        });

        //处理账户列表是折叠还是展开
        arrowHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message 100 is the only one handled; the arrow click posts it with a 50 ms
                // delay.
                if (100 == msg.what) //显示账户列表的延迟消息
                    showAccountPopup();
            }
        };
        //键盘的适配
        mParentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visibleRect = new Rect();
                mParentLayout.getWindowVisibleDisplayFrame(visibleRect);
                // Height of the window area below the visible frame; the keyboard is treated as
                // shown when more than 120 px are hidden.
                int hiddenHeight = mParentLayout.getRootView().getHeight() - visibleRect.bottom;
                if (hiddenHeight > 120) {
                    // The button position is read once, at the first keyboard appearance and
                    // before any offset is applied, so later shifts of the layout do not feed back
                    // into the calculation.
                    if (loginBtnLocation == null) {
                        loginBtnLocation = new int[2];
                        mLoginBtn.getLocationOnScreen(loginBtnLocation);
                    }
                    // How far the button's bottom, plus a 10 dp margin, lies below the visible
                    // area. Example: button top 1500, height 120, margin 30 px and visible bottom
                    // 1400 give 1500 + 120 + 30 - 1400 = 250, which is passed to setViewOffset.
                    int offset = loginBtnLocation[1] + mLoginBtn.getHeight() + ToastUtil.dp2px(10.0F) - visibleRect.bottom;
                    if (keyboardOffset != offset) {
                        keyboardOffset = offset;
                        // A negative offset means the button already clears the keyboard; it
                        // becomes half its magnitude, so -200 becomes 100.
                        if (keyboardOffset < 0)
                            keyboardOffset = -keyboardOffset / 2;
                        ToastUtil.setViewOffset(mParentLayout, 0, keyboardOffset);
                    }
                } else {
                    // Resetting to -1 when the keyboard goes away makes the next computed offset
                    // differ from the stored one, so the shift is applied again on the next
                    // appearance.
                    keyboardOffset = -1;
                    ToastUtil.setViewOffset(mParentLayout, 0, 0);
                }
            }
        });
    }

    /**
     * The last value passed to setViewOffset, or -1 while no keyboard shift is active;
     * onGlobalLayout compares against it to skip repeated calls with the same offset.
     */
    private int keyboardOffset = -1;
    /**
     * Null until the keyboard first appears; after that it holds the login button's x and y screen
     * coordinates.
     */
    private int[] loginBtnLocation;

    /**
     * 显示历史账户列表
     */
    private void showAccountPopup() {
        // A new popup and adapter are built on every call, so the current savedAccounts contents
        // are shown. The popup takes its height from the arrow row, and the field keeps only the
        // latest popup for onStop.
        int listHeight = mArrowLayout.getHeight();
        final AccountListAdapter accountAdapter = new AccountListAdapter(getActivity(), savedAccounts);
        accountPopup = new ListPopupWindow(getActivity()); //创建
        accountPopup.setHeight(listHeight); //设置高度
        accountPopup.setAdapter(accountAdapter); //设置数据适配器
        accountPopup.setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.colorWhite))); //设置背景
        accountPopup.setAnchorView(mLine); //设置定位View
        accountPopup.setModal(true); //设置模态对话框,False则可触发外部区域
        accountAdapter.setOnItemListener(new AccountListAdapter.AccountItemListener() {
            @Override
            public void onAccountAction(View v, SavedAccount account, int position) {
                // After a deletion the popup stays open while entries remain. Only when the list
                // becomes empty does the code hide the arrow, reset the avatar, clear the account
                // field and fall through to the dismiss.
                if (v.getId() == R.id.account_del) {  //删除该数据库存的账号，账号列表对应条目消失
                    DatabaseManager.getInstance().getDaoSession().delete(account);
                    savedAccounts.remove(account);
                    accountAdapter.setData(savedAccounts);
                    if (savedAccounts.size() != 0)
                        return;
                    mAccountArrow.setVisibility(View.GONE);
                    mHeadImageView.setImageResource(R.mipmap.default_login_icon);
                    mAccountEt.setText("");
                } else if (v.getId() == R.id.ll_left_layout) { //账号输入框被赋值为该列表条目数据库存的账号
                    Glide.with(LoginFragment.this)
                            .load(account.getImageUrl())
                            .apply(RequestOptions.placeholderOf(R.mipmap.default_login_icon))
                            .into(mHeadImageView);
                    mAccountEt.setText(account.getTel());
                } else {
                    // Taps on other views inside a row return without dismissing the popup.
                    return;
                }
                accountPopup.dismiss();
            }
        });
        //设置账户列表popWindow的消失事件
        accountPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal, whether by selection, deletion, outside touch or onStop, returns
                // the arrow to its folded state and icon.
                arrowCollapsed = true;
                mAccountArrow.setImageResource(R.mipmap.arrow_down);
            }
        });
        accountPopup.show();
    }

    /**
     * 各控件的点击事件监听
     *
     * @param view
     */
    @OnClick({R.id.iv_account_clear, R.id.iv_account_arrow, R.id.iv_password_visibility,
            R.id.btn_forgot_password, R.id.btn_login, R.id.iv_qq_login, R.id.iv_wechat_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_account_clear: //账号输入框的清空按钮
                // Clearing both fields runs both watchers, which disables the login button and
                // hides the clear and visibility icons.
                mAccountEt.setText("");
                mPasswordEt.setText("");
                break;
            case R.id.iv_account_arrow: //账号列表箭头
                ToastUtil.rotateView(getActivity(), mAccountArrow); //箭头旋转
                // The hasMessages check stops rapid taps from queuing more than one show request
                // within the 50 ms delay. A show is scheduled on every tap whatever arrowCollapsed
                // is; the flag and icon only flip here and are reset by the dismiss listener.
                if (!arrowHandler.hasMessages(100))  //showAccountPopup()的延迟启动
                    arrowHandler.sendEmptyMessageDelayed(100, 50);

                if (arrowCollapsed) { //账户列表条目展开
                    arrowCollapsed = false;
                    mAccountArrow.setImageResource(R.mipmap.arrow_up);
                } else {
                    arrowCollapsed = true;
                    mAccountArrow.setImageResource(R.mipmap.arrow_down);
                }
                break;
            case R.id.iv_password_visibility: //密码是否可见按钮
                // Switches between masked and plain text and swaps the eye icon to match;
                // passwordVisible starts false, which matches masked input.
                if (passwordVisible) {
                    passwordVisible = false;
                    mPasswordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    mPwdVisibilityView.setImageResource(R.mipmap.eye_invisible);
                } else {
                    passwordVisible = true;
                    mPasswordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPwdVisibilityView.setImageResource(R.mipmap.eye_visible);
                }
                break;
            case R.id.btn_forgot_password: //忘记密码按钮
                loginActivity.switchFragment(R.id.login_frame_layout, getFragmentTag(),
                        "forgotPassword", false);
                break;
            case R.id.btn_login: //登录按钮
                // Login goes through LoginPermissionHelper instead of calling doLogin directly;
                // permission results come back through onRequestPermissionsResult.
                LoginPermissionHelper.requestLogin(this);
                break;
            case R.id.iv_wechat_login: //微信登录图标
                // The auth request is sent only when WeChat is installed; otherwise a toast is
                // shown. The snsapi_userinfo scope asks for user-info authorisation, and state is
                // returned by the WeChat SDK with the response.
                if(ToastUtil.isWeChatInstalled(loginActivity, ToastUtil.getWxApi())) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "third_login";
                    ToastUtil.getWxApi().sendReq(req);
                }
                else{
                    Toast.makeText(loginActivity,R.string.we_chat_uninstall_text, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_qq_login: //QQ登录图标
                // Uses the "all" scope; the outcome reaches qqLoginHelper, partly through
                // onActivityResult.
                tencentApi.login(this, "all", qqLoginHelper);
                break;
        }
    }

    @Override
    public void onLoginSuccess(ResultReturn mResultReturn) {
        // A null result is ignored and the screen stays as it is. Otherwise insertOrReplace
        // overwrites a stored row with the same key, so logging in again updates a saved account
        // instead of adding a duplicate, and then MainActivity replaces this activity.
        if (mResultReturn != null) {
            Toast.makeText(getActivity(), getString(R.string.login_success_text), Toast.LENGTH_LONG).show();
            SavedAccount account = new SavedAccount(mResultReturn.getData().getTel(), mResultReturn.getData().getAccess_uid(),
                    mResultReturn.getData().getAccess_token(), mResultReturn.getData().getUsername(),
                    mResultReturn.getData().getImage());
            DatabaseManager.getInstance().getDaoSession().insertOrReplace(account);
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing if showLoading was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(loginActivity);
        }
        loadingDialog.show();

    }

    /**
     * Package-private, so classes in this package such as LoginPermissionHelper can call it.
     */
    void doLogin() {
        if (presenter != null) {
            try {
                // The password is encrypted before it reaches the presenter. If encryption throws,
                // the exception is logged and printed and no login request is made; nothing
                // happens at all while presenter is null.
                presenter.login(mAccountEt.getText().toString(), CryptoUtils.encrypt("", mPasswordEt.getText().toString())); //抛异常: 密码加密失败
            } catch (Exception e) {
                logger.info("MyShopLog:     " + "msg = " + e.toString());
                e.printStackTrace();
            }
        }
    }



    void showPermissionDialog() {
        if (permissionDialog == null) {
            // Built once and kept. The positive button opens this app's details page in system
            // settings through a "package:" URI; the negative button only closes the dialog.
            permissionDialog = new AlertDialog.Builder(loginActivity)
                    .setMessage(getString(R.string.permission_tips_text))
                    .setPositiveButton(getString(R.string.setting_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionDialog.cancel();
                            Uri pkUri = Uri.parse("package:" + loginActivity.getPackageName());
                            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, pkUri);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionDialog.cancel();
                        }
                    }).create();
        }
        permissionDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //QQ登录的返回结果
        if (requestCode == 11101 && resultCode == Activity.RESULT_OK)
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginHelper);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //销毁延迟调度的Handler
        if (arrowHandler != null) {
            // Passing null removes every pending message, so a delayed popup request cannot fire
            // after the view is destroyed.
            arrowHandler.removeCallbacksAndMessages(null);
            arrowHandler = null;
        }
        //释放数据库
        DatabaseManager.getInstance().release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the outcome to LoginPermissionHelper, the same helper that requestLogin uses in
        // the login branch.
        LoginPermissionHelper.onRequestResult(this, requestCode, grantResults);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here keeps the account popup from staying on screen after the fragment stops;
        // the dismiss listener then resets the arrow.
        if (accountPopup != null)
            accountPopup.dismiss();
    }
}

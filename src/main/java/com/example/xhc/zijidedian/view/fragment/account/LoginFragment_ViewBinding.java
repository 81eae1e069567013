/*
 * Connects LoginFragment to its layout: each required view is looked up, cast and stored in the
 * fragment's field. Seven clickable views are wired through debounced listeners to the fragment's
 * single onClick. Views that are only displayed or edited, such as the account and password
 * fields, get no listener and no reference here. The binding keeps the clickable views so that
 * unbind can remove their listeners after clearing the fragment's fields. unbind works only once.
 */
package com.example.xhc.zijidedian.view.fragment.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds LoginFragment's fields and handlers to the views of its layout; unbind undoes it
 * (the form ButterKnife 8.8.1 generates).
 */
public class LoginFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; its being null is what makes a second unbind throw.
     */
    private LoginFragment target;
    /**
     * Only views given a click listener are kept, because only they have something for unbind to
     * undo.
     */
    private View viewIvAccountClear;
    private View viewIvAccountArrow;
    private View viewIvPasswordVisibility;
    private View viewBtnLogin;
    private View viewIvWechatLogin;
    private View viewIvQqLogin;
    private View viewBtnForgotPassword;

    /**
     * An id that is absent from source, or that points to a view of another type, fails here with
     * an exception naming the field, so the fragment never starts with a null field. Each lookup
     * stands alone, so their order carries no dependency.
     */
    public LoginFragment_ViewBinding(final LoginFragment target, View source) {
        this.target = target;
        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
        // The account field is bound without any listener, so its changes are not routed through
        // this class.
        target.mAccountEt = Utils.findRequiredViewAsType(source, R.id.login_account, "field 'mAccountEt'", EditText.class);
        // The clear icon, arrow, password-visibility icon, login button, the two social-login
        // icons and the forgot-password button all call the same target.onClick with the clicked
        // view. The fragment therefore has to tell them apart by the view's id.
        view = Utils.findRequiredView(source, R.id.iv_account_clear, "field 'mAccountAcross' and method 'onClick'");
        target.mAccountAcross = Utils.castView(view, R.id.iv_account_clear, "field 'mAccountAcross'", ImageView.class);
        viewIvAccountClear = view;
        // Debounced so that taps in quick succession reach onClick once rather than repeatedly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_account_arrow, "field 'mAccountArrow' and method 'onClick'");
        target.mAccountArrow = Utils.castView(view, R.id.iv_account_arrow, "field 'mAccountArrow'", ImageView.class);
        viewIvAccountArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // mLine is bound as a plain View, so any view at that id passes the type check.
        target.mLine = Utils.findRequiredViewAsType(source, R.id.line_view, "field 'mLine'", View.class);
        target.mArrowLayout = Utils.findRequiredViewAsType(source, R.id.ll_arrows_area, "field 'mArrowLayout'", LinearLayout.class);
        // The head image must be a CircleImageView; a plain ImageView at this id fails the cast.
        target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.login_image, "field 'mHeadImageView'", CircleImageView.class);
        target.mMiniPwdTips = Utils.findRequiredViewAsType(source, R.id.mini_pwd_tips, "field 'mMiniPwdTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_password_visibility, "field 'mPwdVisibilityView' and method 'onClick'");
        target.mPwdVisibilityView = Utils.castView(view, R.id.iv_password_visibility, "field 'mPwdVisibilityView'", ImageView.class);
        viewIvPasswordVisibility = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Like the account field, the password field is bound with no listener.
        target.mPasswordEt = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'mPasswordEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'mLoginBtn' and method 'onClick'");
        target.mLoginBtn = Utils.castView(view, R.id.btn_login, "field 'mLoginBtn'", Button.class);
        viewBtnLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_wechat_login, "field 'mWeChatLogin' and method 'onClick'");
        target.mWeChatLogin = Utils.castView(view, R.id.iv_wechat_login, "field 'mWeChatLogin'", ImageView.class);
        viewIvWechatLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_qq_login, "field 'mQQLogin' and method 'onClick'");
        target.mQQLogin = Utils.castView(view, R.id.iv_qq_login, "field 'mQQLogin'", ImageView.class);
        viewIvQqLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_forgot_password, "field 'mForgotPwdBtn' and method 'onClick'");
        target.mForgotPwdBtn = Utils.castView(view, R.id.btn_forgot_password, "field 'mForgotPwdBtn'", Button.class);
        viewBtnForgotPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The parent layout is bound last, but it only has to exist somewhere in source.
        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mParentLayout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Reads and nulls the target before touching anything else, so a repeated unbind throws
        // instead of clearing twice.
        LoginFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every field the constructor set, including those without a listener, so the
        // fragment keeps no view after unbind.
        target.mToolbar = null;
        target.mTitle = null;
        target.mAccountEt = null;
        target.mAccountAcross = null;
        target.mAccountArrow = null;
        target.mLine = null;
        target.mArrowLayout = null;
        target.mHeadImageView = null;
        target.mMiniPwdTips = null;
        target.mPwdVisibilityView = null;
        target.mPasswordEt = null;
        target.mLoginBtn = null;
        target.mWeChatLogin = null;
        target.mQQLogin = null;
        target.mForgotPwdBtn = null;
        target.mParentLayout = null;

        // Removes each click listener, which holds the fragment, before dropping the binding's own
        // reference to that view.
        viewIvAccountClear.setOnClickListener(null);
        viewIvAccountClear = null;
        viewIvAccountArrow.setOnClickListener(null);
        viewIvAccountArrow = null;
        viewIvPasswordVisibility.setOnClickListener(null);
        viewIvPasswordVisibility = null;
        viewBtnLogin.setOnClickListener(null);
        viewBtnLogin = null;
        viewIvWechatLogin.setOnClickListener(null);
        viewIvWechatLogin = null;
        viewIvQqLogin.setOnClickListener(null);
        viewIvQqLogin = null;
        viewBtnForgotPassword.setOnClickListener(null);
        viewBtnForgotPassword = null;
    }
}

/*
 * Hosts the login screen. It inflates activity_login, puts LoginFragment into login_frame_layout
 * on a fresh start, and lets KeyEventHelper consume key presses before the default handling.
 */
package com.example.xhc.zijidedian.view.activity.account;

import android.os.Bundle;
import android.view.KeyEvent;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.view.activity.main.KeyEventHelper;
import com.example.xhc.zijidedian.view.fragment.account.LoginFragment;

/**
 * 登录: 在 login_frame_layout 里切换 LoginFragment ("login") 和 ForgotPasswordFragment ("forgotPassword")
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void showDefaultFragment(Bundle savedInstanceState) {
        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            addFragment(R.id.login_frame_layout, new LoginFragment(), "login");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //按键交给当前fragment的handleBackKey
        return KeyEventHelper.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}

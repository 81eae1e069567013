/*
 * Entry screen with two buttons that open LoginActivity or RegisterActivity and then close itself.
 */
package com.example.xhc.zijidedian.view.activity.account;

import android.content.Intent;
import android.view.View;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;

/**
 * 登录注册入口: 去登录 或 去注册
 */
public class LoginAndRegisterActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_and_register;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_to_login).setOnClickListener(this);
        findViewById(R.id.btn_to_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_to_login) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, RegisterActivity.class));
        }
        // Finishing removes this screen from the back stack, so backing out of login or
        // registration does not return here.
        finish();
    }
}

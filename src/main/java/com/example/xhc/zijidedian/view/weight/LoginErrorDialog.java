/*
 * Shows a message dialog whose only visible button is the relabelled confirm button; every click
 * handled here opens the login and register screen, then closes the dialog.
 */
package com.example.xhc.zijidedian.view.weight;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.view.activity.account.LoginAndRegisterActivity;

/**
 * 登录失效提示, 按钮进入登录注册页
 */
public class LoginErrorDialog extends DialogWidgets {

    public LoginErrorDialog(Context context, int theme, String msg, int iconRes) {
        super(context, theme, msg, iconRes);
        // Hiding cancel leaves confirm as the single way out; onClick ignores which view was
        // clicked.
        mCancelButton.setVisibility(View.GONE);
        mConfirmButton.setText(R.string.weight_relogin);
    }

    @Override
    public void onClick(View v) {
        getContext().startActivity(new Intent(getContext(), LoginAndRegisterActivity.class));
        dismiss();
    }
}

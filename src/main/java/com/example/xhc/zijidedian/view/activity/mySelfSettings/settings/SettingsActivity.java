/*
 * Logs the user out. It tells the server, drops the chat connection on a background thread and
 * wipes the stored login values. It then closes the main screen by an EventBus message and opens
 * the login screen.
 */
package com.example.xhc.zijidedian.view.activity.mySelfSettings.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.network.ApiServiceFacade;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.UserUtil;
import com.example.xhc.zijidedian.view.activity.account.LoginAndRegisterActivity;
import com.example.xhc.zijidedian.xmpp.XmppConnectionManager;

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置: 退出登录
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
    }

    private void logout() {
        Context context = getApplicationContext();
        // The id and token are read here, before the loop below clears them, so this order must
        // stay.
        String userId = (String) SpUtil.get(context, "user_id", "");
        Map<String, String> header = new HashMap<>();
        header.put("access_uid", userId);
        // The aops header is UserUtil.encrypt applied to the user id followed by a fixed suffix,
        // the same signing form the other requests use.
        header.put("aops", UserUtil.encrypt(userId + "YOUR_SIGN_SALT"));
        header.put("access_token", (String) SpUtil.get(context, "access_token", ""));
        // Both the result and any error are ignored, and the local logout does not wait for this
        // request.
        ApiServiceFacade.logout(header).subscribe(s -> {
        }, e -> {
        });
        //断开聊天连接, 忘掉当前登录的用户(登录时保存的各项), 关闭主界面, 回到登录注册界面
        Schedulers.io().scheduleDirect(() -> XmppConnectionManager.getInstance().getConnection().disconnect());
        for (String key : new String[]{"user_id", "access_token", "user_tel", "user_nick_name", "user_image",
                "user_sex", "tigase_user_account"}) {
            // Covers the saved login items named in the comment above; a key added at login must
            // be added here too.
            SpUtil.put(context, key, null);
        }
        // Posts the plain string "finish_main_activity", so only subscribers that take a String
        // and check this value react.
        EventBus.getDefault().post("finish_main_activity");
        startActivity(new Intent(this, LoginAndRegisterActivity.class));
        // Finishes only after the login screen has been started.
        finish();
    }
}

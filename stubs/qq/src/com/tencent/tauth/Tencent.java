// Stand-in for the QQ Connect SDK (not served here): QQ sign-in is not available, so login()
// starts nothing and no listener is ever completed; the token setters only keep their values.
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tencent.connect.auth.QQToken;

/**
 * createInstance ignores its Context and builds a new object on every call; the setters only write
 * into the token that getQQToken returns.
 */
public class Tencent {
    private final QQToken mToken;

    private Tencent(String appId) {
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** 不会登录：没有QQ客户端可调起，监听不会收到 onComplete */
    public int login(Fragment fragment, String scope, IUiListener listener) {
        return -1;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mToken.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return mToken;
    }

    /** 没有QQ登录的结果可处理 */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }
}

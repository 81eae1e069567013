/*
 * Wraps MD5 hashing used for request signatures and stores the signed-in account in SpUtil
 * preferences. Other screens, such as the chat screen, read user_id, user_nick_name and user_image
 * back from there.
 */
package com.example.xhc.zijidedian.util;

import android.content.Context;

import com.example.xhc.zijidedian.ZJDDApplication;

/**
 * 用户信息：签名和登录后保存账号
 */
public class UserUtil {

    /**
     * Callers sign a request by hashing a nonce plus a fixed suffix, then send the result together
     * with that nonce.
     */
    public static String encrypt(String text) {
        return CryptoUtils.md5(text);
    }

    /**
     * 登录成功后保存当前用户，user_id 取 accessUid
     */
    public static void saveUserInfo(String tel, String accessToken, String accessUid, String unused,
                                    String userName, String image, String openId,
                                    String tigaseUserName, String sex) {
        Context context = ZJDDApplication.getAppContext();
        SpUtil.put(context, "user_id", accessUid);
        SpUtil.put(context, "access_token", accessToken);
        SpUtil.put(context, "user_tel", tel);
        SpUtil.put(context, "user_nick_name", userName);
        SpUtil.put(context, "user_image", image);
        SpUtil.put(context, "user_sex", sex);
        SpUtil.put(context, "tigase_user_account", tigaseUserName);
    }
}

/*
 * Collects app-wide helpers: short toasts, MD5 signing through CryptoUtils, dp conversion, view
 * offset and rotation, soft keyboard control, alpha colours, the shared WeChat API, saving user
 * info and converting comments. Many methods are aliases that forward to one implementation, so
 * changing show, CryptoUtils.md5 or dp2px affects every alias. The only state is the lazily built
 * wxApi.
 */
package com.example.xhc.zijidedian.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.network.bean.nearby.CommentUser;
import com.example.xhc.zijidedian.view.weight.commentListView.CommentItem;
import com.example.xhc.zijidedian.xmpp.MessageExtension;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;


import java.util.ArrayList;

/**
 * 常用工具：提示、签名、尺寸、软键盘、微信 API 等
 */
public class ToastUtil {

    /** 微信开放平台的 AppID */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static IWXAPI wxApi;

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showText(Context context, String msg) {
        show(context, msg);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    /** 签名（aops）：与 encrypt/md5/sign/encode 同一个摘要 */
    public static String show(String text) {
        return CryptoUtils.md5(text);
    }

    public static String encrypt(String text) {
        return CryptoUtils.md5(text);
    }

    public static String md5(String text) {
        return CryptoUtils.md5(text);
    }

    public static String sign(String text) {
        return CryptoUtils.md5(text);
    }

    public static String encode(String text) {
        return CryptoUtils.md5(text);
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException if the package lookup fails, so callers must catch it.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static int dp2px(float dp) {
        // Uses the system display density and rounds half up. For example, 5 dp at density 1.5
        // gives 7.5, plus 0.5 is 8.0, which becomes 8.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(float dp) {
        return dp2px(dp);
    }

    /** 软键盘弹出时把整个布局上移 */
    public static void setViewOffset(View view, int x, int y) {
        // scrollTo moves the view's content, not the view itself, to absolute x and y; passing 0,
        // 0 restores it.
        view.scrollTo(x, y);
    }

    public static void scrollView(View view, int x, int y) {
        view.scrollTo(x, y);
    }

    /** 箭头旋转半圈 */
    public static void rotateView(Context context, View view) {
        // Pivots on the view's centre using its current size, so call it after layout. The
        // animation does not fill after, so the view snaps back when it ends.
        RotateAnimation animation = new RotateAnimation(0, 180,
                view.getWidth() / 2f, view.getHeight() / 2f);
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    public static void showSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT makes this a hint rather than a forced show; the field normally needs
        // focus first.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the field must be attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        hideSoftInput(activity, editText);
    }

    /** 按比例（0~1）给颜色加透明度 */
    public static int getAlphaColor(int color, float fraction) {
        // The fraction is scaled to 0 to 255 with truncation, so 0.5 gives 127. The colour's own
        // alpha is dropped and its RGB is kept.
        int alpha = (int) (fraction * 255);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** 全局唯一的微信 API，创建时注册到微信 */
    public static IWXAPI getWxApi() {
        // Created on first use with the application context and registered under WX_APP_ID. Later
        // calls reuse it, so ShareUtil and other callers share one instance.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(ZJDDApplication.getAppContext(), WX_APP_ID, true);
            wxApi.registerApp(WX_APP_ID);
        }
        return wxApi;
    }

    public static boolean isWeChatInstalled(Context context, IWXAPI api) {
        // The context argument is not used; only the passed API is asked.
        return api.isWXAppInstalled();
    }

    public static void saveUserInfo(String tel, String accessToken, String accessUid, String unused,
                                    String userName, String image, String openId,
                                    String tigaseUserName, String sex) {
        UserUtil.saveUserInfo(tel, accessToken, accessUid, unused, userName, image, openId,
                tigaseUserName, sex);
    }

    /** 服务器返回的评论转为评论列表的条目，null 时为空列表 */
    public static ArrayList<CommentItem> toCommentItems(ArrayList<CommentUser> users) {
        ArrayList<CommentItem> items = new ArrayList<>();
        if (users != null) {
            for (CommentUser user : users) {
                CommentUser replyUser = null;
                // A reply user is built only when a reply user id is present; otherwise the item
                // gets null for it.
                if (user.getReplyUserid() != null) {
                    replyUser = new CommentUser();
                    replyUser.setUserid(user.getReplyUserid());
                    replyUser.setUserName(user.getReplyUserName());
                }
                // Items keep the input order, and the content comes from the commenting user's
                // record.
                items.add(new CommentItem(user, replyUser, user.getContent()));
            }
        }
        return items;
    }

    /** 评论按服务器给出的顺序显示，无需再排 */
    public static void prepareComments(ArrayList<CommentItem> items) {
    }

    /**
     * 解析消息扩展的 XML，填入 extension
     */
    public static void parseExtensionXml(String xml, MessageExtension extension) {
        extension.parseXml(xml);
    }
}

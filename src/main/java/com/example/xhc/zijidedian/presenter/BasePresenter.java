/*
 * Base for presenters: signed calls send userId() with sign() after login, or nonce() with
 * signOf(nonce) before it, and bind() ties each stream to view's lifecycle.
 */
package com.example.xhc.zijidedian.presenter;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.base.BaseView;
import com.example.xhc.zijidedian.util.DeviceIdHelper;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.UserUtil;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.UUID;

import io.reactivex.ObservableTransformer;

/**
 * 各个presenter共用的部分: 持有view, 请求头里的用户id和签名, 绑定view的生命周期
 */
public abstract class BasePresenter {
    protected BaseView view;

    protected BasePresenter(BaseView view) {
        this.view = view;
    }

    /**
     * 已登录用户的 access_uid, 未登录时为空
     */
    protected String userId() {
        return (String) SpUtil.get(ZJDDApplication.getContext(), "user_id", "");
    }

    /**
     * 已登录用户的 aops 签名
     */
    protected String sign() {
        return signOf(userId());
    }

    /**
     * 登录前的请求用4位随机串当 access_uid, 签名是 signOf(nonce)
     */
    protected static String nonce() {
        // UUID text starts with hex digits, so each call gives a new 4-hex-character nonce such as
        // "3f9a".
        return UUID.randomUUID().toString().trim().substring(0, 4);
    }

    protected static String signOf(String nonce) {
        // The id signed here must be the one sent as access_uid; the suffix is fixed.
        return UserUtil.encrypt(nonce + "YOUR_SIGN_SALT");
    }

    /**
     * 设备号生成的 uuid (去掉横线)
     */
    protected static String deviceUuid() {
        String deviceId = DeviceIdHelper.getDeviceId(ZJDDApplication.getAppContext());
        // nameUUIDFromBytes builds a name-based MD5 UUID, so one device id always maps to the same
        // 32 hex characters once dashes are removed.
        return UUID.nameUUIDFromBytes(deviceId.getBytes()).toString().replaceAll("-", "");
    }

    protected static String getString(int resId) {
        return ZJDDApplication.getContext().getString(resId);
    }

    protected static String networkError() {
        return getString(R.string.error_network);
    }

    /**
     * view 给出生命周期绑定时用它; WXEntryActivity 给的是 null, 就不绑定
     */
    protected <T> ObservableTransformer<T, T> bind() {
        // A non-null transformer ends the stream with the view's lifecycle, so results stop
        // reaching a finished view.
        LifecycleTransformer<T> transformer = view.bindToLifecycle();
        if (transformer == null) {
            return upstream -> upstream;
        }
        return transformer;
    }
}

/*
 * Keeps the running Application in a static field so code without a Context can still reach the
 * application Context, and starts the network services once when the process starts. The channel
 * and the client info are the same constant string.
 */
package com.example.xhc.zijidedian;

import android.app.Application;
import android.content.Context;

import com.example.xhc.zijidedian.network.ApiServiceFacade;

/**
 * 应用入口：保存全局实例，初始化网络服务
 */
public class ZJDDApplication extends Application {

    /** 渠道号，数据埋点和登录注册的 bchannel 头都用它 */
    private static final String CHANNEL = "official";

    private static ZJDDApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initServices runs, so anything that call triggers can already use
        // getContext. Calling getContext or getAppContext before onCreate throws a
        // NullPointerException, because instance is still null.
        instance = this;
        ApiServiceFacade.initServices();
    }

    public static ZJDDApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static String getChannel() {
        return CHANNEL;
    }

    /** 客户端信息，放在 bchannel 请求头里 */
    public static String getClientInfo() {
        return getChannel();
    }
}

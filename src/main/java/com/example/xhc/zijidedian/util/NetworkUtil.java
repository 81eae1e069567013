/*
 * Reports whether the application context's active network exists and is connected. No active
 * network yields false.
 */
package com.example.xhc.zijidedian.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.xhc.zijidedian.ZJDDApplication;

/**
 * 网络状态
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) ZJDDApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}

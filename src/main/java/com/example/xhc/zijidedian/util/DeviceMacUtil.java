/*
 * Finds the WLAN MAC address by walking the network interfaces for the one named wlan0. It returns
 * the fixed UNKNOWN_MAC when no match has a hardware address or the lookup throws. openWifi turns
 * WLAN on through the application context.
 */
package com.example.xhc.zijidedian.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.example.xhc.zijidedian.ZJDDApplication;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 取 WLAN 的 MAC 地址，取不到时为 "02:00:00:00:00:00"
 */
public class DeviceMacUtil {

    private static final String UNKNOWN_MAC = "02:00:00:00:00:00";

    /**
     * The context argument is not used; the result comes only from NetworkInterface.
     */
    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if ("wlan0".equals(ni.getName()) && mac != null && mac.length > 0) {
                    StringBuilder builder = new StringBuilder();
                    for (byte b : mac) {
                        // The separator is added only once the builder has text, so bytes join as
                        // aa:bb:cc with no leading colon.
                        builder.append(builder.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
                    }
                    return builder.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UNKNOWN_MAC;
    }

    /** 打开 WLAN，之后才能读到 MAC */
    public static void openWifi() {
        WifiManager wifiManager = (WifiManager) ZJDDApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null && !wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
    }
}

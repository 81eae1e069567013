/*
 * Reads device identifiers from TelephonyManager, Build and Settings, turning a denied permission
 * or a null value into a fallback. getImei and getDeviceId fall back to ANDROID_ID, getImsi to an
 * empty string, and getDeviceSerial to Build.UNKNOWN. The model and OS release strings are
 * returned as Build holds them.
 */
package com.example.xhc.zijidedian.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备标识：imei/imsi/序列号，拿不到（无权限或无 SIM）时退回 ANDROID_ID 或空串
 */
public class DeviceIdHelper {

    /** 调用方在读取设备信息前先调用，目前没有需要准备的状态 */
    public static void init() {
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null id and a SecurityException both fall through to getAndroidId below.
            String imei = tm.getDeviceId();
            if (imei != null) {
                return imei;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return getAndroidId(context);
    }

    public static String getDeviceId(Context context) {
        return getImei(context);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi != null ? imsi : "";
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceSerial(Context context) {
        try {
            // From Android O the serial must come from getSerial, which requires phone-state
            // permission; older versions read the Build.SERIAL field directly.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (SecurityException e) {
            return Build.UNKNOWN;
        }
    }

    public static String getPhoneType() {
        // Returns the device model name, not TelephonyManager's phone type.
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    @SuppressLint("HardwareIds")
    private static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID becomes an empty string, so this never returns null.
        return id != null ? id : "";
    }
}

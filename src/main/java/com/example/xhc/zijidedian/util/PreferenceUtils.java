/*
 * Reads a preference through SpUtil, so the returned type follows the default value's type.
 */
package com.example.xhc.zijidedian.util;

import android.content.Context;

/**
 * 偏好设置读取，与 SpUtil 同一存储
 */
public class PreferenceUtils {

    public static Object get(Context context, String key, Object defaultValue) {
        return SpUtil.get(context, key, defaultValue);
    }
}

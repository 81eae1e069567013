/*
 * Stores and reads values in one private SharedPreferences file. It picks the typed editor method
 * or getter from the runtime type of the value or the default.
 */
package com.example.xhc.zijidedian.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取：取出的类型跟默认值的类型一致（int 默认值取出 Integer）
 */
public class SpUtil {

    private static final String FILE_NAME = "zijidedian_sp";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getSp(context).edit();
        // Putting null removes the key, so a later get returns the default.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types are stored as text: a Double 1.5 is saved as "1.5" and can be read back
            // only with a String default.
            editor.putString(key, value.toString());
        }
        // apply writes to disk asynchronously and returns at once; the new value is visible to get
        // straight away.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = getSp(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // A default of any other type, except null, fails this cast with ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }
}

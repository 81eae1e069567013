/*
 * Switches the status bar between dark and light icon text and sets its colour. The four mode
 * methods are aliases that all end in setLightStatusBar. Both operations do nothing below the API
 * level that supports them.
 */
package com.example.xhc.zijidedian.util.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：深色/浅色字体和颜色
 */
public class StatusBarUtil {

    /** dark 为 true 时状态栏用深色字体（浅色背景） */
    public static void setLightStatusBar(Activity activity, boolean dark) {
        // The light-status-bar flag exists only from API 23, so older devices keep their default
        // icon colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Reading and masking the current flags changes only this one bit and keeps any
            // fullscreen or layout flags already set.
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }

    public static void setStatusBarMode(Activity activity, boolean dark) {
        setLightStatusBar(activity, dark);
    }

    public static void setStatusBar(Activity activity, boolean dark) {
        setLightStatusBar(activity, dark);
    }

    public static void setLightMode(Activity activity, boolean dark) {
        setLightStatusBar(activity, dark);
    }

    public static void clearLightMode(Activity activity) {
        setLightStatusBar(activity, false);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor takes effect only while the window draws the system bar
            // backgrounds itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}

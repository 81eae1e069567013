/*
 * Shows a coloured status bar under a translucent one. It adds a View as tall as the status bar to
 * the top of the decor view and pushes the content view down by the same height. The View is
 * returned so its colour can be changed later.
 */
package com.example.xhc.zijidedian.util.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 透明状态栏下，在顶部加一条状态栏高度的色块，内容放在它下面
 */
public class StatusBarViewHelper {

    public static View addStatusBarView(Activity activity, int color) {
        // Translucent status lets the window draw under the status bar, which is where the added
        // View shows through.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        View statusBarView = new View(activity);
        statusBarView.setBackgroundColor(color);
        decorView.addView(statusBarView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(activity)));
        // 内容从色块下面开始, 不被它盖住
        activity.findViewById(android.R.id.content).setPadding(0, getStatusBarHeight(activity), 0, 0);
        return statusBarView;
    }

    private static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The height comes from the system dimen status_bar_height; if it is missing the result is
        // 0, so both the bar view and the padding collapse.
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}

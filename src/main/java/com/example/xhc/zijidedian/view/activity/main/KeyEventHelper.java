/*
 * Keeps a weak reference to whichever fragment was last registered, and forwards key presses to it
 * while it is a visible BaseFragment.
 */
package com.example.xhc.zijidedian.view.activity.main;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.example.xhc.zijidedian.base.BaseFragment;

import java.lang.ref.WeakReference;

/**
 * 把按键交给当前显示的 tab fragment（BaseActivity 添加/切换 fragment 时登记）
 */
public class KeyEventHelper {

    /**
     * Weak, so a registered fragment can still be garbage-collected; null until the first
     * setCurrentFragment call.
     */
    private static WeakReference<Fragment> currentFragment;

    public static void setCurrentFragment(Fragment fragment) {
        currentFragment = new WeakReference<>(fragment);
    }

    /** fragment 消费了按键时返回 true */
    public static boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Yields null both when nothing was registered yet and when the fragment was collected.
        Fragment fragment = currentFragment == null ? null : currentFragment.get();
        // instanceof is false for null, so the cases above report the key as not consumed; a
        // hidden fragment never receives keys.
        if (fragment instanceof BaseFragment && fragment.isVisible()) {
            return ((BaseFragment) fragment).onFragmentKeyDown(keyCode, event);
        }
        return false;
    }
}

/*
 * Runs the READ_PHONE_STATE permission flow for HomePageFragment with request code 16.
 * requestPhoneStatePermission either reports granted at once or asks the system.
 * handleRequestResult maps the returned grant results to onPhoneStatePermissionGranted or
 * onPhoneStatePermissionDenied.
 */
package com.example.xhc.zijidedian.view.fragment.main;

import android.Manifest;
import android.os.Build;
import permissions.dispatcher.PermissionUtils;

/**
 * 权限管理
 */

final class HomePagePermissions {

    /** 权限，字段是固定的常量 */
    private static final String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};

    /** 读取手机状态的id */
    private static final int REQUEST_PERMISSION_ID = 16;

    /**
     * Asks for READ_PHONE_STATE. When PermissionUtils.hasSelfPermissions(activity, permissions) is true, the granted
     * callback runs at once. Otherwise the result comes back through handleRequestResult.
     */
    static void requestPhoneStatePermission(HomePageFragment mHomePageFragment) {
        if (PermissionUtils.hasSelfPermissions(mHomePageFragment.getActivity(), permissions)) {
            mHomePageFragment.onPhoneStatePermissionGranted();
        } else {
            mHomePageFragment.requestPermissions(permissions, REQUEST_PERMISSION_ID);
        }
    }

    /**
     * Acts only on request code 16, so results meant for other codes pass through with no
     * phone-state callback.
     */
    static void handleRequestResult(HomePageFragment mHomePageFragment, int requestCode,
                                    int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_ID) {
            // For apps that target an SDK below M, the current permission state decides the
            // outcome, and grantResults is never consulted when that check fails.
            if (PermissionUtils.getTargetSdkVersion(mHomePageFragment.getActivity())
                    < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(mHomePageFragment.getActivity(), permissions)) {
                mHomePageFragment.onPhoneStatePermissionDenied();
                return;
            }
            // Only one permission was requested, so this is granted only if that single result is
            // granted.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                mHomePageFragment.onPhoneStatePermissionGranted();
            } else {
                mHomePageFragment.onPhoneStatePermissionDenied();
            }
        }
    }
}

/*
 * Runs the camera permission flow for BookCityFragment. requestCameraPermission either grants at
 * once or asks the system with request code 14. handleRequestResult must then get that request
 * code and the grant results, and it calls back onCameraPermissionGranted or
 * onCameraPermissionDenied on the fragment.
 */
package com.example.xhc.zijidedian.view.fragment.main;

import android.Manifest;
import android.os.Build;
import permissions.dispatcher.PermissionUtils;

/**
 * 权限管理
 */
final class BookCityPermissions {

    /** 权限，字段是固定的常量 */
    private static final String[] permissions = new String[]{Manifest.permission.CAMERA};

    /** 读取相机的id */
    private static final int REQUEST_PERMISSION_ID = 14;

    /**
     * 读取相机的方法
     */
    static void requestCameraPermission(BookCityFragment bookCityFragment) {
        // When PermissionUtils.hasSelfPermissions(activity, permissions) is true, the granted callback runs at once.
        // Otherwise the system dialog is shown, and the outcome arrives in handleRequestResult.
        if (PermissionUtils.hasSelfPermissions(bookCityFragment.getActivity(), permissions)) {
            bookCityFragment.onCameraPermissionGranted();
        } else {
            bookCityFragment.requestPermissions(permissions, REQUEST_PERMISSION_ID);
        }
    }

    /**
     * 权限回调
     */
    static void handleRequestResult(BookCityFragment bookCityFragment, int requestCode, int[] grantResults) {
        // Results with any other request code, for example 15, are ignored and trigger no callback
        // at all.
        if (requestCode == REQUEST_PERMISSION_ID) {
            // When the app targets an SDK below M, the live hasSelfPermissions check decides
            // instead of grantResults, and missing camera access means denied and an early return.
            if (PermissionUtils.getTargetSdkVersion(bookCityFragment.getActivity())
                    < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(bookCityFragment.getActivity(), permissions)) {
                bookCityFragment.onCameraPermissionDenied();
                return;
            }
            // The only entry is the camera, so this reports granted only when grantResults marks
            // that entry as granted.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                bookCityFragment.onCameraPermissionGranted();
            } else {
                bookCityFragment.onCameraPermissionDenied();
            }
        }
    }
}

/*
 * Runs the camera permission flow for MyselfFragment with request code 17. requestCameraPermission
 * starts it, and the later system result must go to handleRequestResult, which calls back
 * onCameraPermissionGranted or onCameraPermissionDenied.
 */
package com.example.xhc.zijidedian.view.fragment.main;

import android.Manifest;
import android.os.Build;
import permissions.dispatcher.PermissionUtils;

/**
 * 权限管理
 */
final class MyselfPermissions {

    /** 权限，字段是固定的常量 */
    private static final String[] permissions = new String[]{Manifest.permission.CAMERA};

    /** 读取相机的id */
    private static final int REQUEST_PERMISSION_ID = 17;

    /**
     * 读取相机的方法
     */
    static void requestCameraPermission(MyselfFragment myselfFragment) {
        // When PermissionUtils.hasSelfPermissions(activity, permissions) is true, the granted callback runs immediately.
        // Otherwise the system dialog appears, and the result comes back through
        // handleRequestResult.
        if (PermissionUtils.hasSelfPermissions(myselfFragment.getActivity(), permissions)) {
            myselfFragment.onCameraPermissionGranted();
        } else {
            myselfFragment.requestPermissions(permissions, REQUEST_PERMISSION_ID);
        }
    }

    /**
     * 权限回调
     */
    static void handleRequestResult(MyselfFragment myselfFragment, int requestCode, int[] grantResults) {
        // Only request code 17 is handled here, and any other code leaves the fragment without a
        // callback.
        if (requestCode == REQUEST_PERMISSION_ID) {
            // When the target SDK is below M, a failed live check reports denied and returns
            // before grantResults is read.
            if (PermissionUtils.getTargetSdkVersion(myselfFragment.getActivity())
                    < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(myselfFragment.getActivity(), permissions)) {
                myselfFragment.onCameraPermissionDenied();
                return;
            }
            // The single camera entry in grantResults must be granted for the granted callback to
            // run.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                myselfFragment.onCameraPermissionGranted();
            } else {
                myselfFragment.onCameraPermissionDenied();
            }
        }
    }
}

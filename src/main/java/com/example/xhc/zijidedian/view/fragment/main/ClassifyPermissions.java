/*
 * Runs the camera permission flow for ClassifyFragment with request code 15.
 * requestCameraPermission starts the flow, and handleRequestResult turns the later system result
 * into onCameraPermissionGranted or onCameraPermissionDenied on the same fragment.
 */
package com.example.xhc.zijidedian.view.fragment.main;

import android.Manifest;
import android.os.Build;
import permissions.dispatcher.PermissionUtils;

/**
 * 权限管理
 */

final class ClassifyPermissions {

   /** 权限，字段是固定的常量 */
    private static final String[] permissions = new String[]{Manifest.permission.CAMERA};

    /** 读取相机的id */
    private static final int REQUEST_PERMISSION_ID = 15;

    /**
     * Needs a fragment that is attached, because both getActivity() and requestPermissions depend
     * on it.
     */
    static void requestCameraPermission(ClassifyFragment mClassifyFragment) {
        // When PermissionUtils.hasSelfPermissions(activity, permissions) is true, the granted callback runs immediately.
        // Otherwise the system dialog is shown, and the result returns through
        // handleRequestResult.
        if (PermissionUtils.hasSelfPermissions(mClassifyFragment.getActivity(), permissions)) {
            mClassifyFragment.onCameraPermissionGranted();
        } else {
            mClassifyFragment.requestPermissions(permissions, REQUEST_PERMISSION_ID);
        }
    }

    /**
     * Each result ends in exactly one callback, granted or denied, but only when requestCode is
     * 15; any other code returns with no call.
     */
    static void handleRequestResult(ClassifyFragment mClassifyFragment, int requestCode,
                                 int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_ID) {
            // When the target SDK is below M, the live permission check wins over grantResults,
            // and a failed check means denied with no look at the array.
            if (PermissionUtils.getTargetSdkVersion(mClassifyFragment.getActivity())
                    < Build.VERSION_CODES.M && !PermissionUtils.hasSelfPermissions(mClassifyFragment.getActivity(), permissions)) {
                mClassifyFragment.onCameraPermissionDenied();
                return;
            }
            // grantResults holds one entry for the single camera permission, and it must be
            // granted for the granted callback to run.
            if (PermissionUtils.verifyPermissions(grantResults)) {
                mClassifyFragment.onCameraPermissionGranted();
            } else {
                mClassifyFragment.onCameraPermissionDenied();
            }
        }
    }
}

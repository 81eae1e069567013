/*
 * Calls HomePageShoppingWebViewActivity.openScanner at once if the camera permission is already
 * held; otherwise it requests the permission and calls openScanner from the result. That second
 * path works only if the activity forwards its onRequestPermissionsResult here.
 */
package com.example.xhc.zijidedian.view.activity.main;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 扫一扫前检查相机权限（与 *Permissions 类相同的写法）
 */
final class ScannerPermissionHelper {

    private static final String[] PERMISSION_OPENSCANNER = new String[]{Manifest.permission.CAMERA};

    /**
     * Matched in onRequestPermissionsResult below, which ignores results carrying any other code.
     */
    private static final int REQUEST_OPENSCANNER = 21;

    static void openScannerWithPermissionCheck(HomePageShoppingWebViewActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_OPENSCANNER)) {
            target.openScanner();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_OPENSCANNER, REQUEST_OPENSCANNER);
        }
    }

    static void onRequestPermissionsResult(HomePageShoppingWebViewActivity target, int requestCode,
                                           int[] grantResults) {
        // A refusal leaves the scanner closed and gives the user no feedback.
        if (requestCode == REQUEST_OPENSCANNER && PermissionUtils.verifyPermissions(grantResults)) {
            target.openScanner();
        }
    }
}

/*
 * Calls HomePageSubPageActivity.loadDeviceIds straight away when the phone state permission is
 * granted. Otherwise it requests the permission and calls loadDeviceIds later from the result,
 * provided the activity forwards its onRequestPermissionsResult here.
 */
package com.example.xhc.zijidedian.view.activity.main;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

/**
 * 读取设备标识前检查手机状态权限（与 *Permissions 类相同的写法）
 */
final class SubPagePermissionHelper {

    private static final String[] PERMISSION_LOADDEVICEIDS = new String[]{Manifest.permission.READ_PHONE_STATE};

    /**
     * onRequestPermissionsResult below ignores results carrying any other request code.
     */
    private static final int REQUEST_LOADDEVICEIDS = 22;

    static void loadDeviceIdsWithPermissionCheck(HomePageSubPageActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_LOADDEVICEIDS)) {
            target.loadDeviceIds();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_LOADDEVICEIDS, REQUEST_LOADDEVICEIDS);
        }
    }

    static void onRequestPermissionsResult(HomePageSubPageActivity target, int requestCode,
                                           int[] grantResults) {
        // If the permission is refused, loadDeviceIds is never called and nothing tells the user.
        if (requestCode == REQUEST_LOADDEVICEIDS && PermissionUtils.verifyPermissions(grantResults)) {
            target.loadDeviceIds();
        }
    }
}

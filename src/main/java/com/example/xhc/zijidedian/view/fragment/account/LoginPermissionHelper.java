/*
 * Gates login on the phone-state permission. requestLogin calls doLogin at once if the permission
 * is held; otherwise it asks for it under request code 23. The fragment feeds the answer to
 * onRequestResult, which then finishes the login or shows the fragment's permission dialog.
 */
package com.example.xhc.zijidedian.view.fragment.account;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

/**
 * 登录前检查手机状态权限（与 *Permissions 类相同的写法）：允许后 doLogin，拒绝时 showPermissionDialog
 */
final class LoginPermissionHelper {

    private static final String[] PERMISSION_LOGIN = new String[]{Manifest.permission.READ_PHONE_STATE};

    private static final int REQUEST_LOGIN = 23;

    static void requestLogin(LoginFragment target) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_LOGIN)) {
            target.doLogin();
        } else {
            target.requestPermissions(PERMISSION_LOGIN, REQUEST_LOGIN);
        }
    }

    static void onRequestResult(LoginFragment target, int requestCode, int[] grantResults) {
        // Results for any other request code are ignored here.
        if (requestCode == REQUEST_LOGIN) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                target.doLogin();
            } else {
                target.showPermissionDialog();
            }
        }
    }
}

/*
 * Runtime permission helper for ChattingActivity covering the camera and audio recording.
 * requestCamera and requestAudio call the activity's granted callback at once when the permission
 * is already held; otherwise they ask the system with request code 1 or 2. The activity must
 * forward its onRequestPermissionsResult here, which maps the code back to the matching granted or
 * denied callback.
 */
package com.example.xhc.zijidedian.view.activity.chat;

import android.Manifest;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ChatPermissions {

  private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
  private static final String[] AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};

  static void requestCamera(ChattingActivity mActivity) {
    if (PermissionUtils.hasSelfPermissions(mActivity, CAMERA_PERMISSIONS)) {
      mActivity.onCameraPermissionGranted();
    } else {
      // 请求码 1：相机权限
      ActivityCompat.requestPermissions(
          mActivity, CAMERA_PERMISSIONS, 1);
    }
  }

  static void onRequestPermissionsResult(ChattingActivity mActivity,int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case 1: {
        //  如果 API < 23，在安装的时候已经获得了权限
        if (PermissionUtils.getTargetSdkVersion(mActivity) < Build.VERSION_CODES.M
            && !PermissionUtils.hasSelfPermissions(mActivity, CAMERA_PERMISSIONS)) {
          mActivity.onCameraPermissionDenied();
          return;
        }
        // Granted only when verifyPermissions accepts the result array, that is, when each entry
        // reports the permission as granted.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          mActivity.onCameraPermissionGranted();
        } else {
          mActivity.onCameraPermissionDenied();
        }
        break;
      }
      case 2: {
        //  如果 API < 23，在安装的时候已经获得了权限
        if (PermissionUtils.getTargetSdkVersion(mActivity) < Build.VERSION_CODES.M
            && !PermissionUtils.hasSelfPermissions(mActivity, AUDIO_PERMISSIONS)) {
          mActivity.onAudioPermissionDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          mActivity.onAudioPermissionGranted();
        } else {
          mActivity.onAudioPermissionDenied();
        }
        break;
      }
      // Codes other than 1 and 2 come from other requests and are ignored here.
      default:
        break;
    }
  }

  /*
     录音权限
   */
  static void requestAudio(ChattingActivity mActivity) {
    if (PermissionUtils.hasSelfPermissions(mActivity, AUDIO_PERMISSIONS)) {
      mActivity.onAudioPermissionGranted();
    } else {
      // 请求码 2：录音权限
      ActivityCompat.requestPermissions(
              mActivity, AUDIO_PERMISSIONS, 2);
    }
  }
}

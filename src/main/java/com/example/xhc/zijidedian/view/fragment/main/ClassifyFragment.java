/*
 * Classify tab that inflates a title bar whose right icon starts the camera-permission flow. On
 * the outcome it either opens ScannerActivity or shows a dialog leading to the app's system
 * settings. getTitleId and requestCamera are package-private hooks that BookCityFragment
 * overrides; the result callbacks are shared.
 */
package com.example.xhc.zijidedian.view.fragment.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseFragment;
import com.example.xhc.zijidedian.view.activity.scanner.ScannerActivity;

/**
 * @Description 分类页面：标题栏和扫一扫（相机权限经 ClassifyPermissions）
 */
public class ClassifyFragment extends BaseFragment {

    /**
     * Built on the first denial and reused for later ones.
     */
    private AlertDialog permissionDialog;

    @Override
    protected View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_scan_title, null);
        ((TextView) view.findViewById(R.id.head_title)).setText(getTitleId());
        // The tap goes through requestCamera, so a subclass's override decides which permission
        // helper runs.
        view.findViewById(R.id.head_right_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCamera();
            }
        });
        return view;
    }

    int getTitleId() {
        return R.string.classify;
    }

    void requestCamera() {
        ClassifyPermissions.requestCameraPermission(this);
    }

    void onCameraPermissionGranted() {
        startActivity(new Intent(getActivity(), ScannerActivity.class));
    }

    void onCameraPermissionDenied() {
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.permission_denied_text))
                    .setPositiveButton(getString(R.string.setting_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens this app's details page in system settings, where the user can
                            // grant the camera permission. The cancel button only dismisses the
                            // dialog.
                            Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI));
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel_text), null)
                    .create();
        }
        permissionDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results reach ClassifyPermissions only through this override, so a subclass
        // that also overrides it must call super to keep that path.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ClassifyPermissions.handleRequestResult(this, requestCode, grantResults);
    }
}

/*
 * Shows a new version and its release notes from an upgrade response and reports the user's
 * choice: confirm passes the package URL to the listener, anything else reports cancel, and both
 * close the dialog.
 */
package com.example.xhc.zijidedian.view.weight;

import android.content.Context;
import android.view.View;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.network.bean.UpgradeResponse;

/**
 * 版本升级提示: 显示新版本号和更新内容, "立即升级" 回调安装包地址
 */
public class UpgradeDialog extends DialogWidgets {

    private UpgradeResponse.UpgradeSupporter mSupporter;
    private UpgradeListener mListener;

    public UpgradeDialog(Context context, UpgradeResponse.UpgradeSupporter supporter) {
        super(context, R.style.MyDialog,
                context.getString(R.string.weight_upgrade_version, supporter.getVersion()) + "\n" + supporter.getContent(), 0);
        mSupporter = supporter;
        mConfirmButton.setText(R.string.weight_upgrade_now);
    }

    public void setUpgradeListener(UpgradeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The URL is read from the stored supporter at click time, not taken in the constructor.
        if (v == mConfirmButton) {
            mListener.onUpgrade(mSupporter.getUrl());
        } else {
            mListener.onCancel();
        }
        dismiss();
    }

    public interface UpgradeListener {
        void onCancel();

        void onUpgrade(String url);
    }
}

/*
 * Two-button confirmation dialog built on DialogWidgets: it keeps both buttons visible and routes
 * a click to onConfirm or onCancel before closing itself.
 */
package com.example.xhc.zijidedian.view.weight;

import android.content.Context;
import android.view.View;

import com.example.xhc.zijidedian.R;

/**
 * 确认对话框(拉黑、清空消息等): 取消 / 确定
 */
public class ConfirmDialog extends DialogWidgets {

    private ConfirmDialogListener mListener;

    public ConfirmDialog(Context context, String msg) {
        // Using the four-argument constructor leaves the cancel button visible; passing 0 adds no
        // icon.
        super(context, R.style.MyDialog, msg, 0);
    }

    public void setConfirmDialogListener(ConfirmDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Any click other than on the confirm button counts as cancel. A listener must be set
        // before a button is pressed, since it is called without a null check; the dismiss that
        // follows fires any DismissListener after this callback.
        if (v == mConfirmButton) {
            mListener.onConfirm(v);
        } else {
            mListener.onCancel(v);
        }
        dismiss();
    }

    public interface ConfirmDialogListener {
        void onCancel(View view);

        void onConfirm(View view);
    }
}

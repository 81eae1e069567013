/*
 * Exit-while-editing prompt built on DialogWidgets with both buttons relabelled: confirm means
 * keep editing, anything else means leave, and the dialog closes either way.
 */
package com.example.xhc.zijidedian.view.weight;

import android.content.Context;
import android.view.View;

import com.example.xhc.zijidedian.R;

/**
 * 退出编辑提示: "退出" 回调 onCancel(离开页面), "继续编辑" 回调 onConfirm(留在页面)
 */
public class TipDialog extends DialogWidgets {

    private TipDialogListener mListener;

    public TipDialog(Context context, String msg) {
        super(context, R.style.MyDialog, msg, 0);
        mCancelButton.setText(R.string.weight_exit);
        mConfirmButton.setText(R.string.weight_keep_editing);
    }

    public void setListener(TipDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Identity check on the view: only mConfirmButton reaches onConfirm, so cancel or any
        // other view wired here goes to onCancel.
        if (v == mConfirmButton) {
            mListener.onConfirm();
        } else {
            mListener.onCancel();
        }
        dismiss();
    }

    public interface TipDialogListener {
        void onConfirm();

        void onCancel();
    }
}

/*
 * Spinner dialog using the shared dialog style; an outside touch does not close it, though the
 * back key still can.
 */
package com.example.xhc.zijidedian.view.weight.dialog;

import android.app.Dialog;
import android.content.Context;

import com.example.xhc.zijidedian.R;

/**
 * 加载中的转圈对话框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}

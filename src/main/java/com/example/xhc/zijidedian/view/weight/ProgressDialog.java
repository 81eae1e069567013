/*
 * Adds nothing to LoadingDialog; constructing it gives the same spinner layout, style and
 * outside-touch behaviour.
 */
package com.example.xhc.zijidedian.view.weight;

import android.content.Context;

import com.example.xhc.zijidedian.view.weight.dialog.LoadingDialog;

/**
 * 网页加载时的进度框, 与 LoadingDialog 相同
 */
public class ProgressDialog extends LoadingDialog {

    public ProgressDialog(Context context) {
        super(context);
    }
}

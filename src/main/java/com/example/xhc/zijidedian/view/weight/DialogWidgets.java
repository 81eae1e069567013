/*
 * Message dialog on the dialog_message layout with an optional icon, a confirm button and,
 * depending on the constructor, a cancel button. Both buttons report to this class's onClick,
 * which subclasses override to add their own handling. Any dismissal runs the OnDismissListener
 * installed here, which forwards to an optional DismissListener.
 */
package com.example.xhc.zijidedian.view.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;

/**
 * 提示对话框: 图标(可选)、一段文字和按钮, 关闭时回调 DismissListener.
 * 其余的提示类对话框都用它的布局 dialog_message, 重写 onClick 处理按钮.
 */
public class DialogWidgets extends Dialog implements View.OnClickListener {

    protected TextView mMessageView;
    protected Button mCancelButton;
    protected Button mConfirmButton;
    private DismissListener mDismissListener;

    /**
     * Calls the full constructor first because that is where the layout is inflated and
     * mCancelButton assigned; the result is a single-button notice.
     */
    public DialogWidgets(Context context, String msg) {
        this(context, R.style.MyDialog, msg, 0);
        mCancelButton.setVisibility(View.GONE);
    }

    public DialogWidgets(Context context, int theme, String msg, int iconRes) {
        super(context, theme);
        setContentView(R.layout.dialog_message);
        // A resource id of 0 skips the icon, so the icon view keeps whatever visibility the layout
        // gives it.
        if (iconRes != 0) {
            ImageView iconView = findViewById(R.id.dialog_icon);
            iconView.setImageResource(iconRes);
            iconView.setVisibility(View.VISIBLE);
        }
        mMessageView = findViewById(R.id.dialog_message);
        mMessageView.setText(msg);
        mCancelButton = findViewById(R.id.dialog_cancel);
        mConfirmButton = findViewById(R.id.dialog_confirm);
        mCancelButton.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
        // Installed once here, so a later setOnDismissListener call would replace this forwarding
        // and DismissListener would no longer be called.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // mDismissListener may be set at any time before dismissal, or not at all.
                if (mDismissListener != null) {
                    mDismissListener.onDismiss();
                }
            }
        });
    }

    public void setDismissListener(DismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Default behaviour: both buttons only close the dialog.
        dismiss();
    }

    public interface DismissListener {
        void onDismiss();
    }
}

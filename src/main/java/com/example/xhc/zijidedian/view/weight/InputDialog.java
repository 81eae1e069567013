/*
 * Dialog that shows a title in the message view, reveals the dialog_input field of the shared
 * layout, and on a button click hands the entered text to onConfirm or calls onCancel, then
 * closes.
 */
package com.example.xhc.zijidedian.view.weight;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.example.xhc.zijidedian.R;

/**
 * 输入对话框: 标题、一行输入框、取消 / 确定, 点按钮后自行关闭
 */
public class InputDialog extends DialogWidgets {

    private EditText mInputView;
    private InputDialogListener mListener;

    public InputDialog(Context context, String title) {
        super(context, R.style.MyDialog, title, 0);
        // Looked up after super returns, because the layout is inflated in the DialogWidgets
        // constructor.
        mInputView = findViewById(R.id.dialog_input);
        mInputView.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces whatever the input field currently holds.
     */
    public void setContent(String content) {
        mInputView.setText(content);
    }

    public void setListener(InputDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == mConfirmButton) {
            // The text is passed as typed, so an empty field yields an empty string; a listener
            // must be set before a button is clicked, since it is called without a null check.
            mListener.onConfirm(mInputView.getText().toString());
        } else {
            mListener.onCancel();
        }
        dismiss();
    }

    public interface InputDialogListener {
        void onCancel();

        void onConfirm(String text);
    }
}

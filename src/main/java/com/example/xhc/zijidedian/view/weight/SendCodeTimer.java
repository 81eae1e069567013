/*
 * Drives a button's countdown: each tick disables it and shows the remaining seconds through a
 * format string, and the finish re-enables it and restores its label. The caller starts it with
 * start().
 */
package com.example.xhc.zijidedian.view.weight;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.example.xhc.zijidedian.R;

/**
 * 验证码倒计时: 计时中按钮不可点并显示剩余秒数, 结束后恢复
 */
public class SendCodeTimer extends CountDownTimer {

    private Context mContext;
    private Button mButton;
    private CharSequence mButtonText;

    public SendCodeTimer(Context context, Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mContext = context;
        mButton = button;
        // Captured here, before any tick rewrites it, so onFinish can put back whatever label the
        // button had.
        mButtonText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mButton.setEnabled(false);
        // Rounds rather than truncates: 59400 ms left shows 59, 59600 ms shows 60.
        mButton.setText(mContext.getString(R.string.weight_send_code_countdown, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onFinish() {
        mButton.setEnabled(true);
        mButton.setText(mButtonText);
    }
}

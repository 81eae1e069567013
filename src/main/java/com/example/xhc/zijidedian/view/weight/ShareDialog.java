/*
 * Bottom-anchored share sheet whose two share targets and cancel button all go to one click
 * handler, which maps the clicked id to a listener callback and then dismisses. The listener has
 * to be set before any button is tapped.
 */
package com.example.xhc.zijidedian.view.weight;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.example.xhc.zijidedian.R;

/**
 * 底部分享菜单: 微信好友 / 朋友圈 / 取消
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private ShareListener mListener;

    public ShareDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_share);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.share_session).setOnClickListener(this);
        findViewById(R.id.share_timeline).setOnClickListener(this);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    public void setShareListener(ShareListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_session:
                mListener.onShareToSession();
                break;
            case R.id.share_timeline:
                mListener.onShareToTimeline();
                break;
            // Any other id, in practice the cancel button, reports onCancel; the back key or an
            // outside touch dismisses without reaching onClick, so no callback fires.
            default:
                mListener.onCancel();
                break;
        }
        dismiss();
    }

    public interface ShareListener {
        void onShareToSession();

        void onShareToTimeline();

        void onCancel();
    }
}

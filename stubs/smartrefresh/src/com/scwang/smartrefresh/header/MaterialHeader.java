// Stand-in for SmartRefreshLayout 1.x (not served here): a header showing a spinning progress circle over the content.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * A centred stock ProgressBar in a 60dp-high frame that ignores every state change, unlike the
 * library's animated header.
 */
public class MaterialHeader extends FrameLayout implements RefreshHeader {
    public MaterialHeader(Context context) {
        super(context);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (60 * context.getResources().getDisplayMetrics().density)));
    }

    /** 这里不画波浪，只有进度圈 */
    public MaterialHeader setShowBezierWave(boolean show) {
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    }
}

// Stand-in for SmartRefreshLayout 1.x (not served here): a footer that tells in text what the pull does.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Only a centered TextView, while the library's footer also shows arrow and progress images.
 */
public class ClassicsFooter extends TextView implements RefreshFooter {
    private boolean mNoMoreData;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("上拉加载更多");
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (60 * context.getResources().getDisplayMetrics().density)));
    }

    /** 这里的底部总是随列表滑入，样式不另作区分 */
    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        // Ignores the style, while the library's ClassicsFooter stores it.
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) return;
        switch (newState) {
            case PullUpToLoad:
                setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                setText("释放立即加载");
                break;
            case Loading:
                setText("正在加载...");
                break;
            case LoadFinish:
                setText("加载完成");
                break;
            default:
                break;
        }
    }
}

// Stand-in for SmartRefreshLayout 1.x (not served here): the footer view a RefreshLayout slides in below its content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Unlike the library's interface, declares no getSpinnerStyle or moving callbacks.
 */
public interface RefreshFooter {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** 没有更多数据时显示提示，返回是否处理了 */
    boolean setNoMoreData(boolean noMoreData);
}

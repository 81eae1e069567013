// Stand-in for SmartRefreshLayout 1.x (not served here): wraps one content view (the list). A pull
// down while the content is at its top refreshes, a pull up while it is at its end loads more. The
// header sits above the bounds and the footer below; both slide in with the pull.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Half the finger travel becomes mSpinner, which moves the content, header and footer and picks
 * the pull state. Releasing at full header or footer height starts refreshing or loading, and
 * finishRefresh or finishLoadMore sets the state back to None.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    /**
     * Fixed at 3 with no setter, while the library lets the header and footer maximum drag rates
     * be set.
     */
    private static final int MAX_DRAG_RATE = 3;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiListener;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mHeaderTranslationContent = true;
    private boolean mNoMoreData;
    private int mSpinner; // > 0: header pulled in, < 0: footer pulled in
    private float mDownY;
    private final int mTouchSlop;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only the first child becomes the content, so a header or footer declared in XML is not
        // picked up as the library does.
        if (getChildCount() > 0) mContent = getChildAt(0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left, height = bottom - top;
        if (mHeader != null) mHeader.getView().layout(0, -headerHeight(), width, 0);
        if (mFooter != null) mFooter.getView().layout(0, height, width, height + footerHeight());
        if (mState == RefreshState.Refreshing) moveSpinner(headerHeight(), false);
        if (mState == RefreshState.Loading) moveSpinner(-footerHeight(), false);
    }

    private int headerHeight() {
        return mHeader == null ? 0 : mHeader.getView().getMeasuredHeight();
    }

    private int footerHeight() {
        return mFooter == null ? 0 : mFooter.getView().getMeasuredHeight();
    }

    // ---------------- touch ----------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mState == RefreshState.None) {
            float dy = ev.getY() - mDownY;
            // With no header set, a pull down does nothing here, whereas the library falls back to
            // a default header and footer.
            if (dy > mTouchSlop && mEnableRefresh && mHeader != null && !canContentScroll(-1)) return true;
            if (dy < -mTouchSlop && mFooter != null && !canContentScroll(1)) return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                drag(ev.getY() - mDownY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean canContentScroll(int direction) {
        return mContent != null && mContent.canScrollVertically(direction);
    }

    private boolean isPulling() {
        return mState == RefreshState.None || mState == RefreshState.PullDownToRefresh
                || mState == RefreshState.ReleaseToRefresh || mState == RefreshState.PullUpToLoad
                || mState == RefreshState.ReleaseToLoad;
    }

    private void drag(float dy) {
        if (!isPulling()) return;
        // A straight half of the finger travel, where the library damps the pull instead.
        int spinner = (int) (dy / 2);
        if (spinner > 0 && mEnableRefresh && mHeader != null) {
            spinner = Math.min(spinner, MAX_DRAG_RATE * headerHeight());
            setState(spinner >= headerHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        } else if (spinner < 0 && mFooter != null) {
            spinner = Math.max(spinner, -MAX_DRAG_RATE * footerHeight());
            setState(-spinner >= footerHeight() && !mNoMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
        } else {
            spinner = 0;
            setState(RefreshState.None);
        }
        moveSpinner(spinner, true);
    }

    private void release() {
        if (mState == RefreshState.ReleaseToRefresh) {
            if (mMultiListener != null) mMultiListener.onHeaderReleased(mHeader, headerHeight(), MAX_DRAG_RATE * headerHeight());
            startRefresh();
        } else if (mState == RefreshState.ReleaseToLoad) {
            if (mMultiListener != null) mMultiListener.onFooterReleased(mFooter, footerHeight(), MAX_DRAG_RATE * footerHeight());
            startLoadMore();
        } else if (isPulling()) {
            moveSpinner(0, false);
            setState(RefreshState.None);
        }
    }

    // ---------------- states ----------------

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mHeader != null) mHeader.onStateChanged(this, old, state);
        if (mFooter != null) mFooter.onStateChanged(this, old, state);
        if (mMultiListener != null) mMultiListener.onStateChanged(this, old, state);
    }

    private void moveSpinner(int spinner, boolean dragging) {
        if (mContent != null) mContent.setTranslationY(spinner > 0 && !mHeaderTranslationContent ? 0 : spinner);
        if (mHeader != null) mHeader.getView().setTranslationY(Math.max(spinner, 0));
        if (mFooter != null) mFooter.getView().setTranslationY(Math.min(spinner, 0));
        if (spinner == mSpinner) return;
        mSpinner = spinner;
        if (mMultiListener == null) return;
        if (mHeader != null && spinner >= 0) {
            int height = headerHeight();
            mMultiListener.onHeaderMoving(mHeader, dragging, spinner / (float) Math.max(height, 1), spinner, height, MAX_DRAG_RATE * height);
        }
        if (mFooter != null && spinner <= 0) {
            int height = footerHeight();
            mMultiListener.onFooterMoving(mFooter, dragging, -spinner / (float) Math.max(height, 1), -spinner, height, MAX_DRAG_RATE * height);
        }
    }

    private void startRefresh() {
        // 重新刷新时，"没有更多数据"重新计
        mNoMoreData = false;
        if (mFooter != null) mFooter.setNoMoreData(false);
        setState(RefreshState.Refreshing);
        moveSpinner(headerHeight(), false);
        if (mMultiListener != null && mHeader != null) mMultiListener.onHeaderStartAnimator(mHeader, headerHeight(), MAX_DRAG_RATE * headerHeight());
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        if (mMultiListener != null) mMultiListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        moveSpinner(-footerHeight(), false);
        if (mMultiListener != null) mMultiListener.onFooterStartAnimator(mFooter, footerHeight(), MAX_DRAG_RATE * footerHeight());
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
        if (mMultiListener != null) mMultiListener.onLoadMore(this);
    }

    // ---------------- RefreshLayout ----------------

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) removeView(mHeader.getView());
        mHeader = header;
        addView(header.getView());
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) removeView(mFooter.getView());
        mFooter = footer;
        addView(footer.getView());
        footer.setNoMoreData(mNoMoreData);
        return this;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return mHeader;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        mHeaderTranslationContent = enabled;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        // Jumps straight to Refreshing with no opening animation, unlike the library.
        if (mState != RefreshState.None || !mEnableRefresh) return false;
        startRefresh();
        return true;
    }

    @Override
    public boolean autoRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                autoRefresh();
            }
        }, delayed);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState != RefreshState.Refreshing) return this;
        setState(RefreshState.RefreshFinish);
        if (mMultiListener != null && mHeader != null) mMultiListener.onHeaderFinish(mHeader, true);
        // The spinner snaps back at once, while the library animates the header closing.
        moveSpinner(0, false);
        setState(RefreshState.None);
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState != RefreshState.Loading) return this;
        setState(RefreshState.LoadFinish);
        if (mMultiListener != null && mFooter != null) mMultiListener.onFooterFinish(mFooter, true);
        moveSpinner(0, false);
        setState(RefreshState.None);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadMore();
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        mNoMoreData = true;
        if (mFooter != null) mFooter.setNoMoreData(true);
        return this;
    }
}

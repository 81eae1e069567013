/*
 * Stacks up to three adapter views and lets the top one, adapter position 0, be dragged
 * horizontally. dispatchTouchEvent records the down point and reports taps, onInterceptTouchEvent
 * takes the gesture once horizontal travel passes the touch slop, and onTouchEvent moves and tilts
 * the card, then on release either flings it out or springs it back. A fling ends in flingOut,
 * which asks the listener to drop item 0 and then relayouts; mDragging and mStale together decide
 * when onLayout may rebuild the cards.
 */
package com.example.xhc.zijidedian.view.weight.cardview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 卡片堆: 显示 adapter 的前几张卡片, 最上面是第 0 张. 左右拖出一定距离就把它甩掉
 * (removeFirstCard, 左 onCardDismissed / 右 onCardExited, 再 onCardsLeft(剩余数)), 否则弹回.
 * 轻点最上面的卡片回调 ItemClickListener, 卡片里可点的子控件照常收到点击.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    /**
     * At most this many cards get views; deeper items appear only after the ones above are
     * removed.
     */
    private static final int MAX_VISIBLE = 3;

    private Adapter mAdapter;
    private FlingListener mFlingListener;
    private ItemClickListener mItemClickListener;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * True from the moment a drag passes the slop until the fling or spring-back animation ends;
     * onLayout skips rebuilding meanwhile, so the dragged card is not replaced mid-gesture.
     */
    private boolean mDragging;
    // 数据变了才重建卡片; 否则图片加载引起的每次 layout 都会重建卡片, 再次加载, 没有尽头
    private boolean mStale = true;

    /**
     * Any adapter change marks the stack stale and asks for a layout, the only way besides a size
     * change for onLayout to rebuild the cards.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mStale = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            mStale = true;
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlingListener(FlingListener listener) {
        mFlingListener = listener;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            // The old adapter is unregistered first, so its later changes no longer rebuild this
            // stack.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        mAdapter.registerDataSetObserver(mObserver);
        mStale = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // Children are added bottom-first, so the last child is the top card showing item 0.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Rebuilds only when the data or the bounds changed, and never during a drag; e.g. an
        // image finishing loading inside a card requests a layout with the same bounds and is
        // skipped here.
        if (mDragging || !mStale && !changed) {
            return;
        }
        mStale = false;
        removeAllViewsInLayout();
        int count = mAdapter == null ? 0 : Math.min(MAX_VISIBLE, mAdapter.getCount());
        int width = right - left - getPaddingLeft() - getPaddingRight();
        int height = bottom - top - getPaddingTop() - getPaddingBottom();
        // 从下往上加, 第 0 张在最上面
        for (int i = count - 1; i >= 0; i--) {
            // convertView is always null, so every rebuild inflates fresh views.
            View card = mAdapter.getView(i, null, this);
            addViewInLayout(card, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
            card.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            card.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Kept for every gesture, even ones a child consumes, because both the intercept test
            // and the drag offsets measure from it.
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_UP && !mDragging && getSelectedView() != null) {
            // 轻点: 先报告卡片点击, 子控件的点击随后到达
            mItemClickListener.onItemClicked(0, mAdapter.getItem(0));
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only horizontal travel past the slop starts a drag; once this returns true, later events
        // come to onTouchEvent and the child gets ACTION_CANCEL.
        if (ev.getAction() == MotionEvent.ACTION_MOVE && getSelectedView() != null
                && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final View card = getSelectedView();
        if (card == null) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Also set here for the case where no child took the down event, so events reached
                // this view directly without interception.
                mDragging |= Math.abs(dx) > mTouchSlop;
                card.setTranslationX(dx);
                card.setTranslationY(ev.getY() - mDownY);
                // Tilts up to 15 degrees at a full-width drag: on a 1000 px view, dx 200 gives 3
                // degrees.
                card.setRotation(dx / getWidth() * 15);
                // Progress is dx over half the width, clamped to -1..1: dx -250 on a 1000 px view
                // gives -0.5.
                mFlingListener.onScroll(Math.max(-1f, Math.min(1f, dx / (getWidth() / 2f))));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The fling threshold is a quarter of the width, e.g. more than 250 px on a 1000
                // px view; ACTION_CANCEL is judged the same way as a release.
                if (Math.abs(dx) > getWidth() / 4f) {
                    final boolean toLeft = dx < 0;
                    // Moves the card 1.5 widths sideways so it fully leaves the view before
                    // flingOut runs.
                    card.animate().translationX(toLeft ? -getWidth() * 1.5f : getWidth() * 1.5f).setDuration(200)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    flingOut(toLeft);
                                }
                            });
                } else {
                    card.animate().translationX(0).translationY(0).rotation(0).setDuration(200)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    // mDragging stays true through the spring-back, so a layout
                                    // pass during the animation cannot replace the card.
                                    mDragging = false;
                                }
                            });
                }
                break;
        }
        return true;
    }

    private void flingOut(boolean toLeft) {
        // Read before removeFirstCard, since after removal position 0 holds the next item.
        Object item = mAdapter.getItem(0);
        mDragging = false;
        mFlingListener.removeFirstCard();
        if (toLeft) {
            mFlingListener.onCardDismissed(item);
        } else {
            mFlingListener.onCardExited(item);
        }
        // Counted after removal; the stack is rebuilt only if the adapter reported a change, which
        // sets mStale, because requestLayout alone with unchanged bounds returns early in
        // onLayout.
        mFlingListener.onCardsLeft(mAdapter.getCount());
        requestLayout();
    }

    public interface FlingListener {
        void removeFirstCard();

        void onCardDismissed(Object dataObject);

        void onCardsLeft(int itemsInAdapter);

        void onScroll(float scrollProgressPercent);

        void onCardExited(Object dataObject);
    }

    public interface ItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }
}

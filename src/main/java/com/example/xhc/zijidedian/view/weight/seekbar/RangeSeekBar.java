/*
 * Draws a track with a highlighted span between two round thumbs and maps touches to values from
 * 18 to 60. The thumb radius is half the view height, so the usable track starts one radius in
 * from each edge, and toX and toValue convert along that span. A press picks the nearer thumb,
 * moves drag it without crossing the other, and the listener, which has to be set before any
 * touch, hears start, each change and stop.
 */
package com.example.xhc.zijidedian.view.weight.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块区间选择条(年龄 18 ~ 60), 两个滑块分别选最小值和最大值
 */
public class RangeSeekBar extends View {

    private static final float LOWEST = 18;
    private static final float HIGHEST = 60;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * During drags LOWEST <= mMin <= mMax <= HIGHEST holds; the thumbs start at the two ends.
     */
    private float mMin = LOWEST;
    private float mMax = HIGHEST;
    private boolean mTouchLeft;
    private OnRangeChangedListener mListener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置两个滑块所在的值 */
    public void setRange(float min, float max) {
        // Each value is clamped to 18..60, but the two are not ordered against each other, so
        // callers pass min <= max.
        mMin = Math.max(LOWEST, min);
        mMax = Math.min(HIGHEST, max);
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        mListener = listener;
    }

    private float radius() {
        return getHeight() / 2f;
    }

    private float toX(float value) {
        // E.g. width 500 and height 40: radius 20 and span 460, so value 39 lands at 20 +
        // 460*21/42 = 250.
        return radius() + (getWidth() - 2 * radius()) * (value - LOWEST) / (HIGHEST - LOWEST);
    }

    private float toValue(float x) {
        float value = LOWEST + (x - radius()) * (HIGHEST - LOWEST) / (getWidth() - 2 * radius());
        // Touches beyond the track ends pin to 18 or 60.
        return Math.max(LOWEST, Math.min(HIGHEST, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        // Line thickness is a third of the half-height, so the track is thinner than the thumbs.
        mPaint.setStrokeWidth(cy / 3);
        mPaint.setColor(0xFFBDBDBD);
        canvas.drawLine(radius(), cy, getWidth() - radius(), cy, mPaint);
        mPaint.setColor(0xFFFF6D00);
        canvas.drawLine(toX(mMin), cy, toX(mMax), cy, mPaint);
        canvas.drawCircle(toX(mMin), cy, radius(), mPaint);
        canvas.drawCircle(toX(mMax), cy, radius(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the left thumb, which decides which one moves when both sit on the
                // same value.
                mTouchLeft = Math.abs(value - mMin) <= Math.abs(value - mMax);
                // Stops a scrolling parent from taking over the gesture while a thumb is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                mListener.onStartTouch(this, mTouchLeft);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchLeft) {
                    // Clamping against the other thumb keeps min <= max; dragging the left thumb
                    // past the right one stops it on the right one's value.
                    mMin = Math.min(value, mMax);
                } else {
                    mMax = Math.max(value, mMin);
                }
                invalidate();
                mListener.onRangeChanged(this, mMin, mMax, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mListener.onStopTouch(this, mTouchLeft);
                break;
        }
        return true;
    }
}

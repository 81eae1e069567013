/*
 * Callbacks RangeSeekBar fires during a drag: start and stop with the thumb being moved, and range
 * updates in between.
 */
package com.example.xhc.zijidedian.view.weight.seekbar;

/**
 * RangeSeekBar 的回调: 区间变化, 开始/结束拖动左或右滑块
 */
public interface OnRangeChangedListener {
    /**
     * In RangeSeekBar isFromUser is always true; setRange does not call this.
     */
    void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);

    void onStartTouch(RangeSeekBar view, boolean isLeft);

    void onStopTouch(RangeSeekBar view, boolean isLeft);
}

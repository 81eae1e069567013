/*
 * View types for ShowAdapter, where each value is the number of image slots shown; MORE_IMAGES is
 * still capped at three.
 */
package com.example.xhc.zijidedian.view.adapter.show;

/**
 * 晒货条目的布局类型, 按图片数量区分
 */
public class ShowItemType {
    public static final int NONE = 0;
    public static final int ONE_IMAGE = 1;
    public static final int TWO_IMAGES = 2;
    public static final int THREE_IMAGES = 3;
    public static final int MORE_IMAGES = 4;
}

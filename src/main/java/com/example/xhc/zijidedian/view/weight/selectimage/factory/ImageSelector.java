/*
 * Base image selector that only stores the context and an optional helper listener for subclasses
 * to use; the listener stays null until setHelperListener is called.
 */
package com.example.xhc.zijidedian.view.weight.selectimage.factory;

import android.content.Context;

/**
 * 图片选择器, 由 ImageSelectorFactory 按系统版本创建
 */
public class ImageSelector {

    protected Context mContext;
    protected HelperListener mHelperListener;

    public ImageSelector(Context context) {
        mContext = context;
    }

    public void setHelperListener(HelperListener helperListener) {
        mHelperListener = helperListener;
    }
}

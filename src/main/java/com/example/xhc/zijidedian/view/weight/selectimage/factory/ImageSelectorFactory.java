/*
 * Picks an ImageSelector by the running API level: the Cupcake variant below ECLAIR, the Eclair
 * variant below FROYO, and the Froyo variant otherwise. Every branch then gets the shared helper
 * listener before it is returned, so callers never receive a selector without one.
 */
package com.example.xhc.zijidedian.view.weight.selectimage.factory;

import android.content.Context;
import android.os.Build;

/**
 * 创建图片选择控件的工厂
 */

public final class ImageSelectorFactory {

    /**
     * 创建图片选择器
     * @param context 上下文
     * @param helperListener 帮助类全局回调监听器
     * @return ImageSelector
     */
    public static ImageSelector create(Context context, HelperListener helperListener) {
        ImageSelector imageSelector;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            imageSelector = new CupcakeImageSelector(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            imageSelector = new EclairImageSelector(context);
        } else {
            imageSelector = new FroyoImageSelector(context);
        }
        imageSelector.setHelperListener(helperListener);
        return imageSelector;
    }
}

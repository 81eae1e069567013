package com.example.xhc.zijidedian.view.weight.selectimage.factory;

/**
 * 图片选择帮助类的全局回调监听器
 */
public interface HelperListener {
}

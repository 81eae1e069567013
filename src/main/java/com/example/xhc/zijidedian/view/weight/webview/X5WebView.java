/*
 * X5 WebView whose constructor turns on JavaScript and DOM storage, so every inflated instance has
 * those settings before any page loads.
 */
package com.example.xhc.zijidedian.view.weight.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * 页面里的 X5 WebView, 打开 JavaScript(JsBridge 和 javascript: 地址要用)和 DOM 存储
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}

/*
 * Receives the QQ SDK's IUiListener callbacks and writes each outcome to the debug log under the
 * MyShopLog: tag.
 */
package com.example.xhc.zijidedian.misc;

import android.util.Log;

/**
 * 个人页面里QQ返回结果的监听，只记录结果
 */
public class QqResultLogger implements com.tencent.tauth.IUiListener {

    @Override
    public void onComplete(Object response) {
        Log.d("MyShopLog:", "QQ onComplete = " + response);
    }

    @Override
    public void onError(com.tencent.tauth.UiError uiError) {
        Log.d("MyShopLog:", "QQ uiError = " + uiError);
    }

    @Override
    public void onCancel() {
        Log.d("MyShopLog:", "QQ onCancel");
    }
}

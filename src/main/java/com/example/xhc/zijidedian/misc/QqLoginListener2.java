package com.example.xhc.zijidedian.misc;

import com.example.xhc.zijidedian.util.Logger;

/**
 * 个人页面里QQ返回结果的监听，只记录结果
 */
public class QqLoginListener2 implements com.tencent.tauth.IUiListener {

    private Logger logger = Logger.forTag("QQLoginListener2");

    @Override
    public void onComplete(Object response) {
        logger.info("MyShopLog:   QQ onComplete = " + response);
    }

    @Override
    public void onError(com.tencent.tauth.UiError uiError) {
        logger.info("MyShopLog:   uiError = " + uiError);
    }

    @Override
    public void onCancel() {
        logger.info("MyShopLog:    QQ   onCancel  ");
    }
}

/*
 * Launches an Alipay payment for an order string. Instances come only from Builder. pay runs the
 * blocking PayTask on a new thread and only logs the result status, so callers receive no outcome.
 */
package com.example.xhc.zijidedian.util.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.example.xhc.zijidedian.util.Logger;

import java.util.Map;

/**
 * 支付宝支付：PayTask 须在子线程调用
 */
public class AliPayHelper {

    private static final Logger logger = Logger.getLogger("AliPayHelper");

    private AliPayHelper() {
    }

    public void pay(final Activity activity, final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay screen returns; true asks it to show its loading
                // indicator.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // 9000 为支付成功，其他为失败或取消
                logger.info("MyShopLog:  aliPay resultStatus = " + result.get("resultStatus"));
            }
        }).start();
    }

    public static class Builder {

        public AliPayHelper build() {
            return new AliPayHelper();
        }
    }
}

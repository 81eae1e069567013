/*
 * Builds a WeChat pay request with a fluent Builder and sends it through the WeChat SDK. The
 * helper only sends; every field of the request comes from the caller.
 */
package com.example.xhc.zijidedian.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：Builder 填好 PayReq 后由 send 发给微信
 */
public class PayHelper {

    private final PayReq req;

    private PayHelper(PayReq req) {
        this.req = req;
    }

    /** 发起支付，微信未安装时 sendReq 返回 false */
    public boolean send(Context context) {
        // An API is created and registered for req.appId on each send, so appId must be set on the
        // Builder first.
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        return api.sendReq(req);
    }

    public static class Builder {

        private final PayReq req = new PayReq();

        public Builder appId(String appId) {
            req.appId = appId;
            return this;
        }

        public Builder partnerId(String partnerId) {
            req.partnerId = partnerId;
            return this;
        }

        public Builder prepayId(String prepayId) {
            req.prepayId = prepayId;
            return this;
        }

        public Builder packageValue(String packageValue) {
            req.packageValue = packageValue;
            return this;
        }

        public Builder nonceStr(String nonceStr) {
            req.nonceStr = nonceStr;
            return this;
        }

        public Builder sign(String sign) {
            req.sign = sign;
            return this;
        }

        public Builder timeStamp(String timeStamp) {
            req.timeStamp = timeStamp;
            return this;
        }

        public PayHelper build() {
            // The builder's own PayReq is passed, not copied, so setter calls made after build
            // also change helpers already built.
            return new PayHelper(req);
        }
    }
}

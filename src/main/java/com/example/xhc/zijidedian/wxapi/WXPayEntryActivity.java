/*
 * Entry screen the WeChat SDK opens to deliver a payment result: onCreate hands the launching
 * intent to the shared API object, which calls back onReq or onResp. Any pay response posts a
 * refresh event on the default EventBus, and the activity finishes after every response type.
 */
package com.example.xhc.zijidedian.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.example.xhc.zijidedian.event.PostEvent;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调: 收到支付响应时通知支付页面刷新
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private Logger logger = Logger.getLogger(WXPayEntryActivity.class.getSimpleName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUtil.getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        logger.log("MyShopLog:  ===>>>  微信请求第三方。。。。 ");
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The error code is only logged; the same event is posted for success, failure or
            // cancel, so the event alone does not tell them apart.
            logger.log("MyShopLog:   ===>>>  微信支付结果: " + baseResp.errCode);
            EventBus.getDefault().post(new PostEvent("refresh_pay_interface"));
        }
        // Finishes for every response, so this screen never stays in the back stack.
        finish();
    }
}

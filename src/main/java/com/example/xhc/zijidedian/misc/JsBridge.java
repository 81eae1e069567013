/*
 * Exposes methods to JavaScript in a WebView. Most @JavascriptInterface methods only forward their
 * arguments to a listener the host screen has set, and do nothing while that listener is null. The
 * rest act directly through the Activity given to the constructor (wallet screen, sharing,
 * AliPayHelper) or return saved user data as JSON. WebView calls these methods on its own
 * background thread rather than the UI thread, so listeners run there too. openElsewhere is a
 * static helper deciding which links stay in the WebView.
 */
package com.example.xhc.zijidedian.misc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.util.ImageSaver;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.PayHelper;
import com.example.xhc.zijidedian.util.ShareUtil;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.UserUtil;
import com.example.xhc.zijidedian.util.alipay.AliPayHelper;
import com.example.xhc.zijidedian.view.activity.mySelfSettings.wallet.MyWalletActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {

    private Logger logger = Logger.forTag("JsInteration");

    /**
     * Set only by the one-argument constructor; startActivity, shareUrl and aliPay use it, so a
     * bridge made with the no-argument constructor should only use the listener methods.
     */
    private Activity activity;

    private NoticeListener noticeListener;

    private WebViewListener webViewListener;

    private RightBtnListener rightBtnListener;

    private TitleListener titleListener;

    public void setRightBtnListener(RightBtnListener rightBtnListener) {
        this.rightBtnListener = rightBtnListener;
    }

    public JsBridge() {}

    private ScanListener scanListener;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void notice() {
        if (noticeListener != null) {
            noticeListener.onNotice();
        }
    }

    public void setNoticeListener(NoticeListener noticeListener) {
        this.noticeListener = noticeListener;
    }

    public interface NoticeListener {
        void onNotice();
    }

    /**
     * 别的网站的链接交给外部应用打开, 不在带 JS 接口的 WebView 里加载; 返回 false 时由 WebView 加载本站链接
     */
    public static boolean openElsewhere(Activity activity, String pageUrl, Uri link) {
        // Hosts are compared as plain strings. The same host returns false so the WebView loads
        // the link, and any other host, even a different subdomain, goes to an outside app.
        if (TextUtils.equals(Uri.parse(pageUrl).getHost(), link.getHost())) {
            return false;
        }
        try {
            // When no app can handle the link the exception is only printed, and true is still
            // returned, so the WebView does not load it either.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, link));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }

    @JavascriptInterface
    public void startActivity(String className, int type) {
        // 网页只能打开钱包界面, 别的类名不启动
        if (!MyWalletActivity.class.getName().equals(className)) {
            return;
        }
        // The package is fixed, so only the wallet activity inside this app can be launched; type
        // is passed as the start_type extra.
        Intent intent = new Intent();
        intent.setClassName("com.example.xhc.zijidedian", className);
        intent.putExtra("start_type", type);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void openWebView(String url) {
        if (webViewListener != null) {
            webViewListener.onOpenUrl(url);
        }
    }

    public void setWebViewListener(WebViewListener listener) {
        this.webViewListener = listener;
    }

    private ContactListener contactListener;

    public void setContactListener(ContactListener contactListener) {
        this.contactListener = contactListener;
    }

    public interface WebViewListener {
        void onOpenUrl(String url);
    }

    @JavascriptInterface
    public void contactSeller(String sellerId, String sellerName, String sellerHeadUrl, String goodId, String goodName, String goodImage, String goodPrice, String shopCode) {
        logger.info("MyShopLog: h5 contactSeller ...");
        // The listener's argument order differs from the JavaScript one: it gets sellerId,
        // sellerHeadUrl, sellerName, goodName, goodPrice, goodImage, shopCode, goodId.
        if (contactListener != null) {
            contactListener.onContact(sellerId, sellerHeadUrl, sellerName, goodName, goodPrice, goodImage, shopCode, goodId);
        }
    }

    public interface ContactListener {
        void onContact(String sellerId, String sellerHeadUrl, String sellerName, String goodName, String goodPrice, String goodImage, String shopCode, String goodId);
    }

    @JavascriptInterface
    public void scanCode() {
        if (scanListener != null) {
            scanListener.onScan();
        }
    }

    public interface ScanListener {
        void onScan();
    }

    public void setScanListener(ScanListener scanListener) {
        this.scanListener = scanListener;
    }

    @JavascriptInterface
    public void setRightBtnStatus(int status, String url) {
        if (rightBtnListener != null) {
            rightBtnListener.onRightBtnStatus(status, url);
        }
    }

    public interface RightBtnListener {
        void onRightBtnStatus(int status, String url);
    }

    @JavascriptInterface
    public String getLoginInfo() {
        // Every value comes from SpUtil with a default: an empty string, or -1 for role when
        // nothing is stored.
        String userId = (String) SpUtil.get(ZJDDApplication.getAppContext(), "user_id", "");
        String unEncrypt = userId + "YOUR_SIGN_SALT";
        // aops is UserUtil.encrypt applied to the stored user ID followed by the fixed salt
        // string.
        String encrypt = UserUtil.encrypt(unEncrypt);
        // role
        int role = (int) SpUtil.get(ZJDDApplication.getAppContext(), "user_role", -1);
        // username
        String nickName = (String) SpUtil.get(ZJDDApplication.getAppContext(), "user_nick_name", "");
        // image
        String image = (String) SpUtil.get(ZJDDApplication.getAppContext(), "user_image", "");
        // tel
        String tel = (String) SpUtil.get(ZJDDApplication.getAppContext(), "user_tel", "");

        String sex = (String) SpUtil.get(ZJDDApplication.getAppContext(), "user_sex", "");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("access_uid", userId);
            jsonObject.put("aops", encrypt);
            jsonObject.put("appid", "YOUR_WX_APP_ID");
            // role is sent as a string, e.g. 2 becomes "2" and a missing role "-1".
            jsonObject.put("role", role + "");
            jsonObject.put("username", nickName);
            jsonObject.put("image", image);
            jsonObject.put("tel", tel);
            jsonObject.put("sex", sex);
            jsonObject.put("wxPaymentId", "YOUR_WX_PAY_APP_ID");
        } catch (JSONException e) {
            e.printStackTrace();
            logger.info("MyShopLog:   getLoginInfo()   msg = " + e.toString());
        }
        return jsonObject.toString();
    }

    @JavascriptInterface
    public void shareUrl(String title, String describe, String url, String image, int type) {
        // Type 1 shares to ShareUtil target 0 and type 2 to target 1; any other value does
        // nothing.
        switch (type) {
            case 1:
                wechatShareUrl(title, describe, url, image);
                break;
            case 2:
                momentsShareUrl(title, describe, url, image);
                break;
            default:
                break;
        }
    }

    private void wechatShareUrl(String title, String describe, String url, String image) {
        ShareUtil.shareUrl(activity, 0, title, describe, url, image);
    }

    private void momentsShareUrl(String title, String describe, String url, String image) {
        ShareUtil.shareUrl(activity, 1, title, describe, url, image);
    }

    @JavascriptInterface
    public void shareImage(String url, int type) {
        // The image is saved before type is checked, so an unknown type still saves it; the saved
        // path, not the page's URL, is what gets shared.
        final String imgPath = ImageSaver.saveImage(activity, url);
        switch (type) {
            case 1:
                wechatShareImage(imgPath);
                break;
            case 2:
                momentsShareImg(imgPath);
                break;
            default:
                break;
        }
    }

    private void wechatShareImage(String url) {
        ShareUtil.shareImage(url, 0);
    }

    private void momentsShareImg(String url) {
        ShareUtil.shareImage(url, 1);
    }

    @JavascriptInterface
    public void aliPay(String orderString) {
        try {
            // A new helper per call; any exception, including one from pay, is logged and not
            // reported back to the page.
            AliPayHelper helper = new AliPayHelper.Builder().build();
            helper.pay(activity, orderString);
        } catch (Exception e) {
            e.printStackTrace();
            logger.info("MyShopLog: aliPay   msg = " + e.toString());
        }
    }

    @JavascriptInterface
    public void hideHeadLayout(int visibility) {
        // visibility is forwarded as given; nothing here checks its value.
        if (headListener != null) {
            headListener.onHeadVisibility(visibility);
        }
    }

    private HeadLayoutListener headListener;

    public void setHeadListener(HeadLayoutListener headListener) {
        this.headListener = headListener;
    }

    public interface HeadLayoutListener {
        void onHeadVisibility(int visibility);
    }

    @JavascriptInterface
    public void WXPay(String prepayId, String sign, String noncestr, String timestamp) {
        logger.info("MyShopLog:   WXPay   微信支付。。");
        // The query_order flag is stored as 1 before the request is built and sent.
        SpUtil.put(ZJDDApplication.getAppContext(), "query_order", 1);
        // Only prepayId, sign, noncestr and timestamp come from the page; appId, partnerId and the
        // package value are fixed here.
        new PayHelper.Builder().appId("YOUR_WX_PAY_APP_ID")
                .partnerId("YOUR_WX_PARTNER_ID").prepayId(prepayId).packageValue("Sign=WXPay")
                .nonceStr(noncestr).sign(sign).timeStamp(timestamp).build()
                .send(ZJDDApplication.getAppContext());
    }

    @JavascriptInterface
    public void setTitle(String title) {
        if (titleListener != null) {
            titleListener.onTitle(title);
        }
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    public interface TitleListener {
        void onTitle(String title);
    }

}

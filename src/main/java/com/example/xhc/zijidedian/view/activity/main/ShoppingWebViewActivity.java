/*
 * Shows one web page whose address arrives in the "open_sub_webview" extra, with the user's id
 * appended as access_uid, inside an X5WebView wired to a JsBridge. Through the bridge the page can
 * set the header title, open a chat about a product, or close the screen via onNotice. Back
 * handling walks the web history first and only then leaves the activity. The EventBus
 * registration in initViews pairs with the unregister in onDestroy, and a "refresh_pay_interface"
 * event makes the page run its own postEvent function.
 */
package com.example.xhc.zijidedian.view.activity.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.event.PostEvent;
import com.example.xhc.zijidedian.misc.JsBridge;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.view.activity.chat.ChattingActivity;
import com.example.xhc.zijidedian.view.weight.webview.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * "我的"里的子页面 (销售, 收购, 店铺管理, 收货地址), 地址由 "open_sub_webview" 传入
 */
public class ShoppingWebViewActivity extends BaseActivity implements JsBridge.NoticeListener {

    private TextView mTitle;
    private X5WebView mWebView;
    private ProgressBar mProgressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping;
    }

    @Override
    protected void initViews() {
        initStatusBar();
        mTitle = findViewById(R.id.head_title);
        mWebView = findViewById(R.id.shopping_webview);
        mProgressBar = findViewById(R.id.progressbar);
        // The right header icon has no role on this screen and is hidden.
        findViewById(R.id.head_right_icon).setVisibility(View.GONE);
        findViewById(R.id.head_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the hardware back key below: step back while web history exists,
                // otherwise close.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Must stay paired with the unregister in onDestroy, or the bus keeps this activity
        // reachable after it ends.
        EventBus.getDefault().register(this);
        String url = getIntent().getStringExtra("open_sub_webview");
        String accessUid = (String) SpUtil.get(this, "user_id", "");
        // Uses & when the address already has a query and ? otherwise: with user id 7, "a/b"
        // becomes "a/b?access_uid=7" and "a/b?x=1" becomes "a/b?x=1&access_uid=7".
        url += (url.contains("?") ? "&" : "?") + "access_uid=" + accessUid;
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides at exactly 100 and shows again when a new load reports less.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // Each link is first offered to JsBridge.openElsewhere together with the starting
                // address, and it loads in this same view only when that returns false. Returning
                // true means the web view never navigates on its own.
                if (!JsBridge.openElsewhere(ShoppingWebViewActivity.this, getIntent().getStringExtra("open_sub_webview"), request.getUrl())) {
                    webView.loadUrl(request.getUrl().toString());
                }
                return true;
            }
        });
        // One bridge instance carries all three listeners and is exposed to page scripts under the
        // name "android".
        JsBridge jsBridge = new JsBridge(this);
        jsBridge.setNoticeListener(this);
        jsBridge.setTitleListener(new JsBridge.TitleListener() {
            @Override
            public void onTitle(final String title) {
                // The title view is touched only on the UI thread, and an empty or null title
                // keeps the current text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(title)) {
                            mTitle.setText(title);
                        }
                    }
                });
            }
        });
        jsBridge.setContactListener(new JsBridge.ContactListener() {
            @Override
            public void onContact(String userId, String headImg, String userName, String desc, String price,
                                  String productImage, String productUrl, String productId) {
                // Every product detail from the page is forwarded unchanged as an extra to
                // ChattingActivity.
                Intent intent = new Intent(ShoppingWebViewActivity.this, ChattingActivity.class);
                intent.putExtra("chat_user_id", userId);
                intent.putExtra("chat_user_name", userName);
                intent.putExtra("chat_user_head_image", headImg);
                intent.putExtra("product_id", productId);
                intent.putExtra("product_image", productImage);
                intent.putExtra("product_desc", desc);
                intent.putExtra("product_price", price);
                intent.putExtra("product_url", productUrl);
                startActivity(intent);
            }
        });
        mWebView.loadUrl(url);
        mWebView.addJavascriptInterface(jsBridge, "android");
    }

    @Override
    protected void onDestroy() {
        // Destroys the web view first; the bus registration is removed next, before the base class
        // teardown.
        mWebView.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes back only while web history exists; otherwise the base class handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Invoked through the bridge; closes the screen without stepping through web history.
     */
    @Override
    public void onNotice() {
        finish();
    }

    /**
     * Any PostEvent string other than "refresh_pay_interface" is ignored.
     */
    @Subscribe
    public void onRefreshInterface(PostEvent event) {
        if ("refresh_pay_interface".equals(event.getPostEvent())) {
            // Runs the page's postEvent function in the currently loaded document.
            mWebView.loadUrl("javascript:postEvent()");
        }
    }
}

/*
 * Displays a web page inside an X5 web view under a header whose title and page address come from
 * two overridable methods, so subclasses reuse the whole screen by changing only those. initView
 * sets the title, hides the right icon, shows load progress and loads the address; back presses
 * walk the web history before closing.
 */
package com.example.xhc.zijidedian.view.activity.otherShopkeeper;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.util.statusbar.StatusBarUtil;
import com.example.xhc.zijidedian.view.weight.webview.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 其他店主的上架商品页 (网页), extra "access_uid" 是该店主的 uid
 */
public class ShopKeeperGoodsShelvesActivity extends BaseActivity {

    /** 商品网页的地址前缀; 设置了 zjdd.server 时用替代服务器的页面 */
    protected static String pageBase() {
        // When the system property is set its value is used directly with page/ appended, so the
        // value must already end with a path separator.
        String server = System.getProperty("zjdd.server");
        return server != null ? server + "page/" : "https://www.shop.example/appClient/#/";
    }

    /**
     * Protected so subclasses can reach the loaded page; null until initView runs.
     */
    protected X5WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_keeper_goods_shelves;
    }

    /** 页面标题 */
    protected int titleRes() {
        return R.string.goods_shelves;
    }

    /** 要打开的网页 */
    protected String pageUrl() {
        // Both the base and the query come from the screen's extras, so the same screen serves any
        // shopkeeper; an absent extra appears as the text null.
        return pageBase() + "selling?access_uid=" + getIntent().getStringExtra("access_uid");
    }

    @Override
    protected void initView() {
        StatusBarUtil.setStatusBarMode(this, true);
        ((TextView) findViewById(R.id.head_title)).setText(titleRes());
        findViewById(R.id.head_right_icon).setVisibility(View.GONE);
        findViewById(R.id.head_left_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing the icon through onBackPressed gives it the same web-history behaviour
                // as the system back key.
                onBackPressed();
            }
        });
        final ProgressBar progressBar = findViewById(R.id.progressbar);
        mWebView = findViewById(R.id.shopping_webview);
        // 显示加载进度
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int pros) {
                // The bar is hidden only at exactly 100 and shown again for any lower value, so a
                // new navigation brings it back.
                progressBar.setVisibility(pros == 100 ? View.GONE : View.VISIBLE);
                progressBar.setProgress(pros);
            }
        });
        // Setting a plain client keeps link navigation inside this view instead of handing it to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(pageUrl());
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press before initView has assigned the view.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}

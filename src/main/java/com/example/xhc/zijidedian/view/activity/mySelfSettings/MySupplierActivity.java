/*
 * Shows the supplier web page in an X5WebView under a native header, with a JsBridge exposed to
 * page scripts as "android". initViews performs all setup once: header buttons, hardware
 * acceleration, the URL built from the saved user id, the progress and navigation clients, and
 * bridge listeners for the title and for closing. It then loads the page. Unlike the purchase
 * screens it subscribes to no EventBus events, so onDestroy only destroys the WebView.
 */
package com.example.xhc.zijidedian.view.activity.mySelfSettings;

import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.base.BaseActivity;
import com.example.xhc.zijidedian.misc.JsBridge;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.view.weight.webview.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 供应商界面
 */
public class MySupplierActivity extends BaseActivity implements JsBridge.NoticeListener {

    @BindView(R.id.head_title)
    TextView mTitle;
    @BindView(R.id.head_left_icon)
    ImageView mLeftBtn;
    @BindView(R.id.head_right_icon)
    TextView mRightBtn;
    @BindView(R.id.head_view_background)
    RelativeLayout mHeadLayout;
    @BindView(R.id.shopping_webview)
            X5WebView mWebView;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;

    private Logger logger = Logger.getLogger("MySupplierActivity");
    /**
     * This page is on a different host from the purchase pages. initViews appends ?access_uid=… to
     * this field in place, so it must run once per instance.
     */
    private String url = "https://www.shop.example/appClient/#/mySupplier";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping;
    }

    @Override
    protected void initViews() {
        initStatusBar();
        mTitle.setText("我的供应商");
        mRightBtn.setVisibility(View.GONE);
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left arrow steps back through web history and closes the screen only when no
                // history remains.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        // If requesting hardware acceleration fails, the failure is only logged and setup
        // continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.debug("MyShopLog:     msg = " + e.toString());
        }
        String access_uid = (String) SpUtil.get(ZJDDApplication.getInstance(), "user_id", "");
        ToastUtil.show(access_uid + "YOUR_SALT");
        // With user id 42 the URL becomes …/#/mySupplier?access_uid=42, with the query inside the
        // fragment after '#'.
        url += "?access_uid=" + access_uid;
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Exactly 100 hides the bar; any other value shows the bar and sets its level.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // The WebView never navigates by itself, because true is always returned. This
                // screen loads the link only when openElsewhere returns false.
                if (!JsBridge.openElsewhere(MySupplierActivity.this, url, webResourceRequest.getUrl())) {
                    webView.loadUrl(webResourceRequest.getUrl().toString());
                }
                return true;
            }

        });
        //设置 JS 接口
        JsBridge jsBridge = new JsBridge(this);
        //添加关闭页面监听
        jsBridge.setNoticeListener(this);
        //添加标题监听
        jsBridge.setTitleListener(new JsBridge.TitleListener() {
            @Override
            public void onTitle(final String title) {
                // The update is posted to the UI thread because the bridge may call from another
                // thread. An empty title falls back to the fixed Chinese header text.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(title)) {
                            mTitle.setText("我的供应商");
                        } else {
                            mTitle.setText(title);
                        }
                    }
                });
            }
        });
        //添加默认的Js方法
        mWebView.loadUrl(url);
        // Page scripts reach the bridge object as window.android.
        mWebView.addJavascriptInterface(jsBridge, "android");
    }

    @Override
    protected void initData() {
    }

    /**
     * 页面销毁
     */
    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Releases the WebView before the Activity's own teardown runs.
            mWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key while web history remains; otherwise the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
            //返回键退回
            mWebView.goBack();
            //防止退出程序
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNotice() {
        // The bridge calls this when the page asks to close this screen.
        finish();
    }
}

/*
 * Shows the supplier-application web page inside an in-app web view, under a native header bar
 * with a fixed default title. initView does the setup in one pass. It appends the stored user id
 * to the base address, installs progress and navigation clients, creates a JsBridge that can
 * retitle the header or close the screen, and loads the page. Back navigation unwinds web history
 * first, and onDestroy releases the web view.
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

public class ApplySupplierActivity extends BaseActivity implements JsBridge.NoticeListener{

    private Logger logger = Logger.getLogger("ApplySupplierActivity");

    // 头部布局
    @BindView(R.id.head_title) TextView mTitle;
    @BindView(R.id.head_left_icon) ImageView mLeftBtn;
    @BindView(R.id.head_right_icon)TextView mRightBtn;
    @BindView(R.id.head_view_background)RelativeLayout mHeadLayout;

    // 展示网页
    @BindView(R.id.shopping_webview)
    X5WebView mWebView;
    @BindView(R.id.progressbar) ProgressBar mProgressBar;

    /**
     * Base page address; initView extends this field with the access_uid parameter, and
     * JsBridge.openElsewhere receives the extended value.
     */
    private String url = "https://www.shop.example/appClient/#/applySupplier";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping;
    }

    @Override
    protected void initView() {
        initStatusBar();
        // The same literal title is reused below as the fallback when the page supplies none.
        mTitle.setText("申请供应商");
        mRightBtn.setVisibility(View.GONE);
        // The back arrow goes back through web history first and finishes the activity only when
        // none remains.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                }else{
                    finish();
                }
            }
        });

        // Requests hardware acceleration on API 11 and later; any exception is logged and
        // otherwise ignored.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.debug("MyShopLog:      msg = " + e.toString());
        }

        // An empty string is used when no user id has been stored.
        String userId =(String) SpUtil.get(ZJDDApplication.getContext(), "user_id","");

        String secretKey = userId+"SIGN_SALT_PLACEHOLDER";
        ToastUtil.encode(secretKey);
        // For user id 42 the loaded address is the base followed by "?access_uid=42".
        String access_uid = "?access_uid="+userId;

        url += access_uid;

        // 显示加载进度
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int pros) {
                // The progress bar is shown for values below 100 and hidden once loading reaches
                // 100.
                mProgressBar.setVisibility(pros == 100 ? View.GONE : View.VISIBLE);
                mProgressBar.setProgress(pros);
            }
        });

        // 设置页面状态
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                // Always returns true, so a link is either handled by JsBridge.openElsewhere or
                // loaded explicitly into this same view.
                String url = webResourceRequest.getUrl().toString();
                if (!JsBridge.openElsewhere(ApplySupplierActivity.this, ApplySupplierActivity.this.url, webResourceRequest.getUrl())) {
                    webView.loadUrl(url);
                }
                return true;
            }

        });


        // The bridge's notice listener closes this screen, and its title listener replaces the
        // header text.
        JsBridge jsBridge = new JsBridge(this);
        jsBridge.setNoticeListener(this);
        jsBridge.setTitleListener(new JsBridge.TitleListener() {
            // 获取WEB页面的title并展示
            @Override
            public void onTitle(final String title) {
                // The callback may come from a non-UI thread, so the header change is posted to
                // the main thread.
                ApplySupplierActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update if the bindings were already cleared.
                        if(mTitle==null){
                            return;
                        }

                        // A null or empty page title restores the fixed default title.
                        if(TextUtils.isEmpty(title)){
                            mTitle.setText("申请供应商");
                        }else{
                            mTitle.setText(title);
                        }
                    }
                });
            }
        });
        mWebView.loadUrl(url);
        // Exposes the bridge to page scripts under the global name "android".
        mWebView.addJavascriptInterface(jsBridge, "android"); // 设置交互接口

    }

    @Override
    protected void onAfterInit() {

    }



// 在JSB拦截器中收到通知，就是退出页面
    @Override
    public void onNotice() {
        // The page asks, through the bridge, to close this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Destroys the web view before the superclass teardown runs.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes back in web history when possible; otherwise the default handling
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            //返回上个页面
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}

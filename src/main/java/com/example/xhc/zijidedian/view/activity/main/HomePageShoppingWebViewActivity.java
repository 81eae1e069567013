/*
 * Hosts a shopping web page in an X5WebView and connects it to native features through a JsBridge
 * registered under the name "android". initView reads the page URL and share details from intent
 * extras, wires the header buttons and hands navigation to other hosts to outside apps. It also
 * registers bridge listeners that let the page set the title, show or hide the header (toggling
 * full screen), control the right button, open a chat, start the scanner or close the activity.
 * Results flow back to the page by calling its script functions: backCode after a scan, back on
 * the back key, queryOrder on resume when a stored flag is set, and onRightBtnClick once the
 * bridge is ready. Bridge callbacks that touch views post their work with runOnUiThread.
 */
package com.example.xhc.zijidedian.view.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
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
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.ShareUtil;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.util.statusbar.StatusBarUtil;
import com.example.xhc.zijidedian.util.statusbar.StatusBarViewHelper;
import com.example.xhc.zijidedian.misc.JsBridge;
import com.example.xhc.zijidedian.view.activity.chat.ChattingActivity;
import com.example.xhc.zijidedian.view.activity.scanner.ScannerActivity;
import com.example.xhc.zijidedian.view.weight.ProgressDialog;
import com.example.xhc.zijidedian.view.weight.ShareDialog;
import com.example.xhc.zijidedian.view.weight.webview.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description 主页购物WebView界面
 */
public class HomePageShoppingWebViewActivity extends BaseActivity {
    private Logger log = Logger.getLogger("HomePageShoppingWebViewActivity");

    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.shopping_webview)
    X5WebView mWebView;
    @BindView(R.id.head_view_background)
    RelativeLayout mHeadLayout;
    @BindView(R.id.head_left_icon)
    ImageView mLeftView;
    @BindView(R.id.head_title)
    TextView mTitleView;
    @BindView(R.id.head_right_icon)
    ImageView mRightView;

    private String url, title, name, describe, image;
    /**
     * Stays false until the page reports its right-button status through the bridge. From then on
     * the right button forwards clicks to the page instead of opening the native share dialog.
     */
    private boolean bridgeReady;

    //分享Dialog
    private ShareDialog shareDialog;

    /**
     * Request code 200 is the one onActivityResult checks before passing the scan result to the
     * page. This method is reached through ScannerPermissionHelper when the bridge asks for a
     * scan.
     */
    void openScanner() {// 打开扫描界面
        Intent intent = new Intent(this, ScannerActivity.class);
        startActivityForResult(intent, 200);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_page_shopping;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setLightMode(this, true);
        // statusBarView and decorView are stored here, before any bridge callback can run, because
        // enterFullScreen and exitFullScreen use both of them.
        statusBarView = StatusBarViewHelper.addStatusBarView(this,
                ContextCompat.getColor(this, R.color.colorWhite));

        decorView = getWindow().getDecorView();

        mLeftView.setVisibility(View.VISIBLE);
        mLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back arrow walks the web view history first and closes the activity
                // only when there is nothing to go back to.
                if (null != mWebView && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });

        mRightView.setVisibility(View.VISIBLE);

        url = getIntent().getStringExtra("open_sub_web_url");
        title = getIntent().getStringExtra("open_sub_web_title");
        name = getIntent().getStringExtra("open_sub_web_name");
        describe = getIntent().getStringExtra("open_sub_web_describe");
        image = getIntent().getStringExtra("open_sub_web_image");

        // Without a URL nothing else is wired: the right button stays visible with no listener,
        // the title stays unset and no page loads.
        if (TextUtils.isEmpty(url)) return;

        // Pages under the two in-app address prefixes start with the right button hidden, and any
        // other page starts with it shown. The bridge can change this later through
        // onRightBtnStatus.
        if (url.startsWith("http://im.app.example") ||
                url.startsWith("https://www.app.example")) {
            mRightView.setVisibility(View.GONE);
        } else {
            mRightView.setVisibility(View.VISIBLE);
        }

        mRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bridgeReady) {
                    mWebView.loadUrl("javascript:" + "onRightBtnClick()");
                } else {
                    // The dialog is built lazily and then reused. onStop dismisses it and clears
                    // the reference, so the next click after a stop builds a fresh one.
                    if (shareDialog == null) {
                        shareDialog = new ShareDialog(HomePageShoppingWebViewActivity.this);
                        shareDialog.setShareListener(new ShareDialog.ShareListener() {
                            @Override
                            public void onShareToSession() {
                                // Sharing needs a non-empty description. onShareToSession passes 0
                                // and onShareToTimeline passes 1 as the second argument to
                                // ShareUtil.share, along with the page URL, name, description and
                                // image.
                                if (TextUtils.isEmpty(describe)) {
                                    ToastUtil.show(HomePageShoppingWebViewActivity.this,
                                            R.string.error_share_empty_content_text);
                                } else {
                                    ShareUtil.share(HomePageShoppingWebViewActivity.this,
                                            0, url, name, describe, image);
                                }
                            }

                            @Override
                            public void onShareToTimeline() {
                                if (TextUtils.isEmpty(describe)) {
                                    ToastUtil.show(HomePageShoppingWebViewActivity.this,
                                            R.string.error_share_empty_content_text);
                                } else {
                                    ShareUtil.share(HomePageShoppingWebViewActivity.this,
                                            1, url, name, describe, image);
                                }
                            }

                            @Override
                            public void onCancel() {
                                if (shareDialog != null && shareDialog.isShowing()) {
                                    shareDialog.dismiss();
                                }
                            }
                        });
                    }

                    shareDialog.show();
                }
            }
        });

        // An empty title extra falls back to the name extra, which is what the other activities in
        // this document send.
        mTitleView.setText(TextUtils.isEmpty(title) ? name : title);
        try {
            // The hardware-acceleration window flag is set only on Honeycomb and later. A failure
            // here is logged and the page still loads.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                //硬件加速
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
            log.e("MyShopLog: webView error...   msg = " + e.toString());
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows while the page loads and is hidden once progress reaches 100.
                mProgressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }

        });

        mWebView.setWebViewClient(new WebViewClient() {
            // Holds the last URL this client loaded in place so it can be sent as the Referer of
            // the next same-host navigation. It starts empty, so the first such navigation sends
            // an empty Referer.
            String lastUrl = "";

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // The host check uses the URL the activity was opened with, not the page currently
                // shown. An exception here, such as no app handling the external link, is caught
                // and dropped.
                try {
                    // 别的网站和非 http(s) 链接交给外部应用打开, 不在带 JS 接口的 WebView 里加载
                    if (!url.startsWith("http://") && !url.startsWith("https://")
                            || !TextUtils.equals(Uri.parse(HomePageShoppingWebViewActivity.this.url).getHost(), Uri.parse(url).getHost())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", lastUrl);
                        // Same-host links are loaded by hand so the Referer header can be
                        // attached, and lastUrl is updated only after that load has been started.
                        view.loadUrl(url, extraHeaders);
                        lastUrl = url;

                    }

                } catch (Exception e) {
                }
                // Returning true in every case, including after an exception, means the web view
                // never performs the navigation by itself.
                return true;
            }

        });

        JsBridge mJsBridge = new JsBridge(this);

        mJsBridge.setNoticeListener(new JsBridge.NoticeListener() {// 消息
            @Override
            public void onNotice() {
                // Lets the page close the whole activity at once, skipping the back-key
                // negotiation.
                finish();
            }
        });

        mJsBridge.setRightBtnListener(new JsBridge.RightBtnListener() {// 右上角按钮
            @Override
            public void onRightBtnStatus(final int status, String errorCode) {
                HomePageShoppingWebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any status report marks the bridge ready. Only status 1 shows the right
                        // button; every other value hides it.
                        bridgeReady = true;
                        mRightView.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });

        mJsBridge.setTitleListener(new JsBridge.TitleListener() {// 标题
            @Override
            public void onTitle(final String title) {
                HomePageShoppingWebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Guards against the bound title view being null by the time the posted
                        // runnable runs.
                        if (mTitleView == null) {
                            return;
                        }

                        // An empty title from the page restores the same fallback as at start-up:
                        // the title extra, otherwise the name extra.
                        if (TextUtils.isEmpty(title)) {
                            mTitleView.setText(TextUtils.isEmpty(
                                    HomePageShoppingWebViewActivity.this.title)
                                    ? HomePageShoppingWebViewActivity.this.name :
                                    HomePageShoppingWebViewActivity.this.title);
                        } else {
                            mTitleView.setText(title);
                        }
                    }
                });

            }
        });

        mJsBridge.setContactListener(new JsBridge.ContactListener() {// 联系商家
            @Override
            public void onContact(String shopkeeperId, String shopkeeperHeadPic,
                                  String shopkeeperShopName, String commodityName, String price, String commodityUrl,
                                  String pictureUrl, String commodityId) {
                // Opens a chat with the shopkeeper as the chat partner, carrying the product
                // details as extras for the chat screen.
                Intent intent = new Intent(HomePageShoppingWebViewActivity.this,
                        ChattingActivity.class);

                intent.putExtra("chat_user_id", shopkeeperId);
                intent.putExtra("chat_user_name", shopkeeperShopName);
                intent.putExtra("chat_user_head_image", shopkeeperHeadPic);
                intent.putExtra("product_id", commodityId);
                intent.putExtra("product_image", commodityUrl);
                intent.putExtra("product_desc", commodityName);
                intent.putExtra("product_price", price);
                intent.putExtra("product_url", pictureUrl);

                startActivity(intent);
            }
        });

        mJsBridge.setScanListener(new JsBridge.ScanListener() {// 主动扫一扫
            @Override
            public void onScan() {
                // Goes through ScannerPermissionHelper, which checks the needed permission before
                // openScanner runs. Permission results are routed back to it from
                // onRequestPermissionsResult.
                ScannerPermissionHelper.openScannerWithPermissionCheck(HomePageShoppingWebViewActivity.this);
            }
        });

        mJsBridge.setHeadListener(new JsBridge.HeadLayoutListener() {// 头部
            @Override
            public void onHeadVisibility(final int visibility) {
                HomePageShoppingWebViewActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Visibility 0 shows the header and leaves full screen; any other value
                        // hides the header and enters full screen.
                        if (visibility == 0) {
                            mHeadLayout.setVisibility(View.VISIBLE);
                            exitFullScreen();
                        } else {
                            mHeadLayout.setVisibility(View.GONE);
                            enterFullScreen();
                        }
                    }
                });
            }
        });

        mWebView.loadUrl(url);

        //第二个参数需要跟JS桥接时的方法名对应
        mWebView.addJavascriptInterface(mJsBridge, "android");

    }

    protected View statusBarView = null;
    private View decorView;

    @Override
    protected void initData() {

    }

    void showProgressDialog() {// 显示加载dialog
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.show();
    }

    protected void enterFullScreen() {
        // exitFullScreen undoes each step taken here: the light status-bar mode, the fullscreen
        // window flag, the status bar view colour (0, transparent here) and the system UI flags.
        StatusBarUtil.clearLightMode(this);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(0);
        }
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    protected void exitFullScreen() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // ANDing with the complement clears only FLAG_FULLSCREEN. All other window flags,
        // including the hardware-acceleration flag set in initView, are kept.
        params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(params);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(
                    ContextCompat.getColor(HomePageShoppingWebViewActivity.this, R.color.colorWhite));
        }
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        StatusBarUtil.setLightMode(this, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the scanner request (code 200) with RESULT_OK is delivered, so a cancelled scan
        // sends nothing to the page.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            String qrCode = data.getStringExtra("scan_result");
            // 转义后再拼入JS字符串; evaluateJavascript 不像 javascript: 地址那样再做百分号解码
            if (qrCode != null) {
                // Backslashes are doubled first so the backslashes added for quotes and line
                // breaks are not escaped again. For example, a result of it's becomes it\'s inside
                // backCode('...').
                qrCode = qrCode.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
            }
            mWebView.evaluateJavascript("backCode('" + qrCode + "')", null);
        }
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before the base class tears down the activity.
        if (mWebView != null) {
            mWebView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The page's back() is asked asynchronously. An answer of "2" closes the whole screen,
            // any other answer steps back in history if there is any, and otherwise nothing
            // happens.
            mWebView.evaluateJavascript("javascript:back()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    if ("2".equals(value)) {//画面ごと閉じる
                        finish();
                    } else if (null != mWebView && mWebView.canGoBack()) {//返回だけする
                        mWebView.goBack();
                    }
                }
            });
            // When history exists the key is consumed so the page's answer alone decides what
            // happens. With no history the key falls through to the default handling while the
            // script call is still pending.
            if (null != mWebView && mWebView.canGoBack()) {// 页面的回答到了再后退
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so a permission-checked scan started by the bridge can proceed or be
        // refused.
        ScannerPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onResume() {
        //查询订单成功后Js 刷新界面
        boolean isQueryOrder = (Integer) SpUtil.get(this, "query_order", -1) == 1;
        if (isQueryOrder) {
            SpUtil.put(ZJDDApplication.getInstance(), "query_order", -1);
            mWebView.loadUrl("javascript:" + "queryOrder()");
        }

        super.onResume();
    }

    @Override
    protected void onStop() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            // Clearing the reference makes the next right-button click rebuild the dialog together
            // with its share listener.
            shareDialog = null;
        }

        super.onStop();
    }
}

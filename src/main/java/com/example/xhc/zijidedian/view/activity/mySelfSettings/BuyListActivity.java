/*
 * Shows the purchase-list web page in an X5WebView under a native header, and connects it to
 * native screens through a JsBridge exposed as "android". initViews runs the whole setup once. It
 * builds the URL from the saved user id and sets a navigation client that keeps same-host http(s)
 * links in the WebView with a chain of Referer headers, handing every other link to an outside
 * app. Bridge callbacks update the title, close the screen or open the chat screen for a product.
 * EventBus refresh posts re-run the page's postEvent script, and onDestroy undoes both the WebView
 * and the registration.
 */
package com.example.xhc.zijidedian.view.activity.mySelfSettings;

import android.content.Intent;
import android.net.Uri;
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
import com.example.xhc.zijidedian.event.PostEvent;
import com.example.xhc.zijidedian.misc.JsBridge;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.util.statusbar.StatusBarUtil;
import com.example.xhc.zijidedian.view.activity.chat.ChattingActivity;
import com.example.xhc.zijidedian.view.weight.webview.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 采购单界面
 */
public class BuyListActivity extends BaseActivity implements JsBridge.NoticeListener {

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

    private Logger logger = Logger.getLogger("BuyListActivity");
    /**
     * initViews appends to this field. Its host is also the reference for deciding which links
     * stay in the WebView, and running initViews twice would append the query twice.
     */
    private String url = "https://app.example/appClient/#/buyList";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopping;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setStatusBarMode(this, true);
        mTitle.setText(R.string.pick_up_text);
        mRightBtn.setVisibility(View.GONE);

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        EventBus.getDefault().register(this);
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
        // A saved user id of 42 gives …/#/buyList?access_uid=42. The query sits after the '#',
        // inside the fragment, so the host used for link matching is still app.example.
        url += "?access_uid=" + access_uid;
        mWebView.setWebViewClient(new WebViewClient() {
            // Holds the previous in-app link for the next Referer header. The first load, made by
            // loadUrl(url) below, bypasses this client, so the first tapped link goes out with an
            // empty Referer. For example, /a is sent with Referer "" and then /b is sent with
            // Referer …/a.
            String referer = "";

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                String url = webResourceRequest.getUrl().toString();
                // Any exception here, such as having no app that can handle the intent, is
                // dropped. The link is still reported as handled, so nothing loads.
                try {
                    if ((url.startsWith("http://") || url.startsWith("https://"))
                            && TextUtils.equals(Uri.parse(BuyListActivity.this.url).getHost(), Uri.parse(url).getHost())) {
                        Map<String, String> head = new HashMap<>();
                        head.put("Referer", referer);
                        webView.loadUrl(url, head);
                        referer = url;
                    } else {
                        // 别的网站和非 http(s) 链接交给外部应用打开, 不在带 JS 接口的 WebView 里加载
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                }
                // Returning true stops the WebView's own navigation; every load happens through
                // the branches above.
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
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
                // thread. The null check drops a title that arrives after unbind() has cleared
                // mTitle.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mTitle == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(title)) {
                            mTitle.setText(R.string.pick_up_text);
                        } else {
                            mTitle.setText(title);
                        }
                    }
                });
            }
        });
        jsBridge.setContactListener(new JsBridge.ContactListener() {
            @Override
            public void onContact(final String userId, final String headIcon, final String userName,
                                  final String desc, final String price, final String productImage, final String productUrl, final String productId) {
                // Each bridge argument is copied under a fixed extra key: headIcon becomes
                // chat_user_head_image and desc becomes product_desc. Renaming a key changes what
                // the chat screen receives.
                Intent intent = new Intent(BuyListActivity.this, ChattingActivity.class);
                intent.putExtra("chat_user_id", userId);
                intent.putExtra("chat_user_name", userName);
                intent.putExtra("chat_user_head_image", headIcon);
                intent.putExtra("product_id", productId);
                intent.putExtra("product_image", productImage);
                intent.putExtra("product_desc", desc);
                intent.putExtra("product_price", price);
                intent.putExtra("product_url", productUrl);
                startActivity(intent);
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
     * 页面销毁时处理
     */
    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        // The guard pairs unregister with the register call made in initViews.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through web history and consumes the key while any history remains; otherwise
        // the default handling runs.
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
        // Bridge callback for the page's request to close.
        finish();
    }

    /**
     * 刷新界面
     */
    @Subscribe
    public void onRefreshInterface(PostEvent event) {
        // Under EventBus's default mode this runs on the posting thread. Only
        // refresh_pay_interface calls the page-defined postEvent() function.
        if ("refresh_pay_interface".equals(event.getPostEvent())) {
            mWebView.loadUrl("javascript:postEvent()");
        }
    }
}

/*
 * Shows a product-management web page in an embedded WebView under a shared header bar, with the
 * stored user id and role added to its address. initView reads the values saved through SpUtil,
 * builds the parameters, wires up progress, link handling and the JsBridge object, and then loads
 * the page. Back presses from the header icon or the device step back through the page history
 * before closing the activity. The page can also close the activity through JsBridge, which calls
 * onNotice, and onDestroy tears the WebView down before the base class finishes.
 */
package com.example.xhc.zijidedian.view.activity.mySelfSettings;

import android.os.Build;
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
import com.example.xhc.zijidedian.util.statusbar.StatusBarUtil;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.view.weight.webview.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 商品管理
 */

public class ProductManagerActivity extends BaseActivity implements JsBridge.NoticeListener {

  @BindView(R.id.head_view_background)
  RelativeLayout mHeadLayout;
  @BindView(R.id.head_title)
  TextView mTitle;
  @BindView(R.id.head_left_icon)
  ImageView mLeftBtn;
  @BindView(R.id.head_right_icon)
  TextView mRightBtn;
  @BindView(R.id.shopping_webview)
  X5WebView mWebView;
  @BindView(R.id.progressbar)
  ProgressBar mProgressBar;

  private Logger logger = Logger.getLogger("ProductManagerActivity");
  /**
   * Base page address. initView appends the query parameters to it, and the link filter later
   * passes the full result to JsBridge.
   */
  private String url = "https://www.shop.example/appClient/#/myProduct";
  private String userId;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_shopping;
  }

  @Override
  protected void initView() {
    StatusBarUtil.setStatusBar(this, true);

    // Falls back to an empty string when no user id has been saved; the userId parameter is then
    // sent empty.
    userId = (String) SpUtil.get(this, "user_id","");

    mTitle.setText(R.string.shop_manager);
    mRightBtn.setVisibility(View.GONE);
    mLeftBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //网页返回
        if (mWebView != null && mWebView.canGoBack()) {
          //页面返回
          mWebView.goBack();
        } else {
          finish();
        }
      }
    });
    //开启硬件加速
    try {
      // The flag is applied only on API 11 and later. Any exception from the window is logged, and
      // setup continues.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
      }
    } catch (Exception e) {
      e.printStackTrace();
      logger.e("MyShopLog:    msg = " + e.toString());
    }

    String access_uid = (String) SpUtil.get(ZJDDApplication.getContext(), "user_id", "");
    String aops;

    // The signature input is the user id followed by a fixed suffix. With no saved id it is the
    // suffix alone.
    String signText = access_uid + "SIGN_SALT_PLACEHOLDER";
    aops = ToastUtil.sign(signText);
    // A role that was never saved is sent as -1.
    int user_role = (int) SpUtil.get(ZJDDApplication.getContext(), "user_role", -1);

    String param_access_uid = "?access_uid=" + access_uid;
    String param_aops = "&aops=" + aops;
    String param_user_id = "&userId=" + userId;
    String param_user_role = "&role=" + user_role;

    // Example: id 42 and role 2 give
    // ...#/myProduct?access_uid=42&aops=<signature>&userId=42&role=2. Because the parameters
    // follow the '#', they become part of the URL fragment rather than the server query.
    url += param_access_uid + param_aops + param_user_id + param_user_role;

    //通过WebChromeClient获取网页的加载进度
    mWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView webView, int newProgress) {
        // The bar is hidden only at exactly 100. Any lower value shows it again, so a new
        // navigation brings the bar back.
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
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // JsBridge decides from the page URL and the requested URI whether to send the link
        // elsewhere; when it declines, the link is loaded in this WebView. Returning true in both
        // cases means the WebView never loads a request on its own.
        if (!JsBridge.openElsewhere(ProductManagerActivity.this, url, request.getUrl())) {
          //WebView原生收到url，需要WebView加载的话，使用以下方式加载网页
          view.loadUrl(request.getUrl().toString());
        }
        return true; //表示事件已处理，如需webview继续加载则返回false
      }
    });
    // The bridge reports page notices through onNotice, which closes this screen. It is exposed to
    // page script under the name android.
    JsBridge jsBridge = new JsBridge(this);//与js交互桥梁
    jsBridge.setNoticeListener(this);
    mWebView.loadUrl(url);
    //WebView原生传递给js调用方法
    mWebView.addJavascriptInterface(jsBridge, "android");
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void onDestroy() {
    // Destroys the WebView before the base class tears the activity down. The null check covers a
    // field that was never bound or has been cleared.
    if (mWebView != null) {
      mWebView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    //网页返回
    if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
      mWebView.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onNotice() {
    finish();
  }
}

/*
 * Shows the sold-items web page in an embedded WebView and lets the page drive parts of the native
 * screen. initView adds the stored user id to the address and keeps same-site links inside the
 * WebView with a Referer header. It hands all other links to the system and registers JsBridge
 * callbacks that set the header title, open ChattingActivity with contact and product data, or
 * close the screen. Back presses step through the page history before finishing, and onDestroy
 * tears the WebView down first.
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
import com.example.xhc.zijidedian.misc.JsBridge;
import com.example.xhc.zijidedian.util.statusbar.StatusBarUtil;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.ToastUtil;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.view.activity.chat.ChattingActivity;
import com.example.xhc.zijidedian.view.weight.webview.X5WebView;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 已卖出
 */

public class SellListActivity extends BaseActivity implements JsBridge.NoticeListener{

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

  private Logger logger = Logger.getLogger("SellListActivity");
  /**
   * Base address. initView appends ?access_uid=<id>, and the link filter compares each request's
   * host against the host of this value.
   */
  private String url = "https://www.shop.example/appClient/#/sellList";

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_shopping;
  }

  @Override
  protected void initView() {
    StatusBarUtil.setStatusBar(this, true);

    mTitle.setText(R.string.sold_text);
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
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
      }
    } catch (Exception e) {
      e.printStackTrace();
      logger.e("MyShopLog:   msg = " + e.toString());
    }

    // An unsaved user id gives an empty parameter, e.g. ...#/sellList?access_uid=. Because it
    // follows the '#', it lands in the URL fragment.
    String access_uid = (String) SpUtil.get(ZJDDApplication.getContext(), "user_id", "");

    String signText = access_uid + "SIGN_SALT_PLACEHOLDER";

    ToastUtil.sign(signText);

    String param_access_uid = "?access_uid=" + access_uid;

    url += param_access_uid;

    //通过WebChromeClient获取网页的加载进度
    mWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView webView, int newProgress) {
        // Hidden only at exactly 100; any lower value shows the bar again for the next navigation.
        if (newProgress == 100) {
          mProgressBar.setVisibility(View.GONE);
        } else {
          mProgressBar.setVisibility(View.VISIBLE);
        }
        mProgressBar.setProgress(newProgress);
      }
    });

    mWebView.setWebViewClient(new WebViewClient() {
      // URL of the last link this client loaded. It starts empty, so the first in-site link is
      // sent with an empty Referer, and each later link carries the previous one.
      String lastUrl = "";
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String requestUrl = request.getUrl().toString();
        try {//别的网站和非http链接交给系统处理，本站http链接带上Referer加载
          if ((requestUrl.startsWith("http://") || requestUrl.startsWith("https://"))
              && TextUtils.equals(Uri.parse(url).getHost(), request.getUrl().getHost())) {
            Map<String, String> extraHeaders = new HashMap();
            extraHeaders.put("Referer", lastUrl);
            view.loadUrl(requestUrl, extraHeaders);
            // lastUrl is updated only after the load call, so the header just sent names the
            // previous link, not the current one.
            lastUrl = requestUrl;
          } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl));
            startActivity(intent);
          }
        } catch (Exception e) {

        }
        // Always true, so the WebView never navigates by itself; every load goes through the
        // branches above.
        return true; //表示事件已处理，如需webview继续加载则返回false
      }


    });

    JsBridge jsBridge = new JsBridge(this);//与js交互桥梁
    jsBridge.setNoticeListener(this);
    //h5调用，设置TitleBar 标题
    jsBridge.setTitleListener(new JsBridge.TitleListener() {
      @Override
      public void onTitle(final String title) {
        // The page may call this from a thread other than the UI thread, so the title change is
        // posted with runOnUiThread.
        SellListActivity.this.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            // Skips the update once the header view has been unbound.
            if (mTitle == null) {
              return;
            }
            // An empty or null title from the page restores the default sold_text header.
            if (TextUtils.isEmpty(title)) {
              mTitle.setText(R.string.sold_text);
            } else {
              mTitle.setText(title);
            }
          }
        });
      }
    });

    //h5 数据传递给原生，原生进行跳转到聊天 页面
    jsBridge.setContactListener(new JsBridge.ContactListener() {
      @Override
      public void onContact(String userId, String headImg, String userName, String productDesc, String productPrice, String productImg, String productUrl, String productId) {
        // Copies the page's values into extras for ChattingActivity: the chat partner's id, name
        // and avatar, then the product's id, image, description, price and URL.
        Intent intent = new Intent(SellListActivity.this, ChattingActivity.class);
        intent.putExtra("chat_user_id", userId);
        intent.putExtra("chat_user_name", userName);
        intent.putExtra("chat_user_head_image", headImg);

        intent.putExtra("product_id", productId);
        intent.putExtra("product_image", productImg);
        intent.putExtra("product_desc", productDesc);
        intent.putExtra("product_price", productPrice);
        intent.putExtra("product_url", productUrl);

        SellListActivity.this.startActivity(intent);
      }
    });

    // The page is loaded only after the client, the chrome client and all bridge listeners are
    // set. The bridge is exposed to page script as android.
    mWebView.loadUrl(url);
    //WebView原生传递给js调用方法
    mWebView.addJavascriptInterface(jsBridge, "android");
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void onDestroy() {
    if (mWebView != null) {
      // Releases the WebView before the base class destroys the activity. The null check covers a
      // field that was never bound or has been cleared.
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
    // Called by JsBridge when the page sends its notice; it ends this screen.
    finish();
  }
}

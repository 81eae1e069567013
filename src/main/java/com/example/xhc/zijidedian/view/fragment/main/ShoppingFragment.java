/*
 * Shows the mall page in an X5WebView under a header whose visibility, title and back arrow are
 * driven by the page through a JsBridge. Navigation to the same scheme and host as mallUrl stays
 * in the view, and other links go to an outside ACTION_VIEW intent. The bridge can also open a URL
 * in ShoppingWebViewActivity. On resume, a "query_order" flag in SpUtil makes the page run
 * queryOrder() once. The web view is destroyed when the view is torn down.
 */
package com.example.xhc.zijidedian.view.fragment.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.ZJDDApplication;
import com.example.xhc.zijidedian.base.BaseFragment;
import com.example.xhc.zijidedian.misc.JsBridge;
import com.example.xhc.zijidedian.util.Logger;
import com.example.xhc.zijidedian.util.SpUtil;
import com.example.xhc.zijidedian.view.activity.main.MainActivity;
import com.example.xhc.zijidedian.view.activity.main.ShoppingWebViewActivity;
import com.example.xhc.zijidedian.view.weight.webview.X5WebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 *    商城页面
 */

public class ShoppingFragment extends BaseFragment {
    private Logger logger = Logger.getLogger(ShoppingFragment.class.getSimpleName());
    private MainActivity mainActivity;
    @BindView(R.id.head_view_background)
    RelativeLayout mHeadLayout;
    @BindView(R.id.shopping_webview)
    X5WebView mWebView;
    @BindView(R.id.head_left_icon)
    ImageView mLeftBtn;
    @BindView(R.id.head_right_icon)
    TextView mRightBtn;
    @BindView(R.id.head_title)
    TextView mTitle;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    /**
     * Serves two roles: the first page loaded in initView, and the reference whose scheme and host
     * isMallUrl compares against.
     */
    private String mallUrl = "https://www.mall.example/appClient/#/mallPage";

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflates with a null parent, so the layout root gets no parent LayoutParams at inflate
        // time.
        return inflater.inflate(R.layout.fragment_shopping, null);
    }

    @Override
    protected void initView(View view) {
        // The cast assumes the host activity is a MainActivity, and a different host throws
        // ClassCastException here.
        mainActivity = (MainActivity) getActivity();
        mTitle.setText(R.string.shopping);
        // Both header icons start hidden. The title listener later shows the left one only when
        // mWebView.canGoBack() returns true.
        mLeftBtn.setVisibility(View.GONE);
        mRightBtn.setVisibility(View.GONE);

        /**
         * 返回按钮点击回退
         */
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow uses the same mWebView.canGoBack() / goBack() pair as the back key in
                // onFragmentKeyDown, so both behave alike.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });

        /**
         * 开启硬件加速
         */
        try {
            // The flag is set on the host activity's window, so hardware acceleration applies to
            // the whole activity and not only to this web view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    mainActivity.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            // Any failure is only printed and logged, and setup goes on without the flag.
            e.printStackTrace();
            logger.log("MyShopLog: ==>>  出问题了"+"   msg = "+e.toString());
        }

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // For example, progress 40 keeps the bar visible at 40. At exactly 100 the bar is
                // hidden, though its value is still set to 100.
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
                // Returning true below means the web view never navigates on its own, and every
                // link goes through this branch.
                String url = webResourceRequest.getUrl().toString();
                // Mall links load in place. Any other scheme or host is handed to whatever app
                // handles ACTION_VIEW.
                if (isMallUrl(url)) {
                    webView.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        // When no app can open the link, it is only logged and the page stays
                        // where it was.
                        logger.log("MyShopLog: ==>>  无法打开链接" + "   url = " + url);
                    }
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            /**
             * 报错回调
             */
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            /**
             * https证书错误处理
             */
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

        });

        // 传入JS桥对象
        JsBridge jsBridge = new JsBridge(mainActivity);
        // Fires whenever the page reports a title. An empty or null title hides the whole header,
        // and a non-empty one shows it and sets the text.
        jsBridge.setTitleListener(new JsBridge.TitleListener() {
            @Override
            public void onTitle(final String title) {
                // Posts the work to the main thread, so the view changes happen there whichever
                // thread the bridge calls from.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.isEmpty(title)) {
                            mHeadLayout.setVisibility(View.GONE);
                        } else {
                            mHeadLayout.setVisibility(View.VISIBLE);
                        }

                        if (mWebView != null) {
                            // The back arrow is shown only when the web view has history to go
                            // back to, checked each time a title arrives.
                            if (!mWebView.canGoBack()) {
                                mLeftBtn.setVisibility(View.GONE);
                            } else {
                                mLeftBtn.setVisibility(View.VISIBLE);
                            }
                        }
                        if (mTitle == null) {
                            return;
                        }
                        mTitle.setText(title);
                    }
                });
            }
        });

        /**
         * 由父页面 js桥接口 重定向到子页面，打开一个新的WebView
         */
        jsBridge.setWebViewListener(new JsBridge.WebViewListener() {

            @Override
            public void onOpenUrl(String url) {
                // The URL goes to ShoppingWebViewActivity under the "open_sub_webview" extra, and
                // this web view stays on its current page.
                Intent intent = new Intent(mainActivity, ShoppingWebViewActivity.class);
                intent.putExtra("open_sub_webview", url);
                startActivity(intent);

            }
        });

        // Page scripts reach the bridge under the name "android". It is added before loadUrl, so
        // the first page load already has it.
        mWebView.addJavascriptInterface(jsBridge, "android");
        mWebView.loadUrl(mallUrl);

    }

    /**
     * Compares only scheme and host, both ignoring case, so path, query and fragment don't matter.
     * For example, "HTTPS" with the same host and any path counts as mall. The same host over http
     * does not, and neither does another host over https.
     */
    private boolean isMallUrl(String url) {
        Uri target = Uri.parse(url);
        Uri mall = Uri.parse(mallUrl);
        // A mallUrl without a scheme or host makes every URL count as not mall, which sends all
        // links outside.
        return mall.getScheme() != null && mall.getScheme().equalsIgnoreCase(target.getScheme())
                && mall.getHost() != null && mall.getHost().equalsIgnoreCase(target.getHost());
    }

    @Override
    public boolean onFragmentKeyDown(int keyCode, KeyEvent event) {
        logger.log("MyShopLog:  ==>> ShoppingFragment   onFragmentKeyDown ");

        // The back key is consumed only when mWebView.canGoBack() is true. Returning false leaves the key
        // to the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return false;
    }

    @Override
    public void onDestroyView() {
        // The web view is destroyed before super.onDestroyView(), while the view field is still
        // set.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {

        //处理子页面返回后刷新父页面
        int query = (int) SpUtil.get(mainActivity, "query_order", -1);
        if (query == 1) {
            // The flag is reset to -1 before the script runs, so each time it is set to 1 the page
            // refreshes once.
            SpUtil.put(ZJDDApplication.getContext(), "query_order", -1);
            mWebView.loadUrl("javascript:queryOrder()");
        }

        super.onResume();
    }
}

/*
 * Binds the progress bar, the X5WebView and the header (background layout, left icon, title, right
 * icon) into HomePageShoppingWebViewActivity, and releases them on unbind. Construction must come
 * before unbind, and unbind may run only once, since it nulls the held target and throws on a
 * second call.
 */
package com.example.xhc.zijidedian.view.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.view.weight.webview.X5WebView;

/**
 * Binds HomePageShoppingWebViewActivity's fields and handlers to the views of its layout; unbind undoes it
 * (the form ButterKnife 8.8.1 generates).
 */
public class HomePageShoppingWebViewActivity_ViewBinding implements Unbinder {
    private HomePageShoppingWebViewActivity target;

    public HomePageShoppingWebViewActivity_ViewBinding(final HomePageShoppingWebViewActivity target, View source) {
        this.target = target;
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
        // The field is typed as the custom X5WebView, so the layout's shopping_webview must be
        // that class or a subclass, or the type check fails at bind time.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.shopping_webview, "field 'mWebView'", X5WebView.class);
        // Bound as a RelativeLayout, so any other container type for head_view_background fails
        // the type check.
        target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.head_view_background, "field 'mHeadLayout'", RelativeLayout.class);
        target.mLeftView = Utils.findRequiredViewAsType(source, R.id.head_left_icon, "field 'mLeftView'", ImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mTitleView'", TextView.class);
        target.mRightView = Utils.findRequiredViewAsType(source, R.id.head_right_icon, "field 'mRightView'", ImageView.class);
    }

    @Override
    public void unbind() {
        HomePageShoppingWebViewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only field references are dropped here; the web view itself is not destroyed by this
        // method.
        target.mProgressBar = null;
        target.mWebView = null;
        target.mHeadLayout = null;
        target.mLeftView = null;
        target.mTitleView = null;
        target.mRightView = null;
    }
}

/*
 * Looks up six views of a ShoppingFragment by id and stores each on the fragment with its checked
 * type, and unbind sets those same six fields back to null. No listeners are attached here, so the
 * target is the only state kept.
 */
package com.example.xhc.zijidedian.view.fragment.main;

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
 * Binds ShoppingFragment's fields and handlers to the views of its layout; unbind undoes it
 * (the form ButterKnife 8.8.1 generates).
 */
public class ShoppingFragment_ViewBinding implements Unbinder {
    private ShoppingFragment target;

    /**
     * Each lookup throws if its id is missing or its view has another type; head_left_icon must be
     * an ImageView and head_right_icon a TextView for this fragment's layout to bind.
     */
    public ShoppingFragment_ViewBinding(final ShoppingFragment target, View source) {
        this.target = target;
        target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.head_view_background, "field 'mHeadLayout'", RelativeLayout.class);
        // The view with id shopping_webview must be an X5WebView for the type check to pass.
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.shopping_webview, "field 'mWebView'", X5WebView.class);
        target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.head_left_icon, "field 'mLeftBtn'", ImageView.class);
        target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.head_right_icon, "field 'mRightBtn'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mTitle'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // The first call cleared this field, so a second call throws IllegalStateException.
        ShoppingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mHeadLayout = null;
        target.mWebView = null;
        target.mLeftBtn = null;
        target.mRightBtn = null;
        target.mTitle = null;
        target.mProgressBar = null;
    }
}

/*
 * Connects a MySupplierActivity to the views of its inflated layout, and later disconnects it. The
 * constructor looks up each view by id under the given root, checks its type and stores it in the
 * matching field of the activity. unbind clears those same fields and forgets the activity, so
 * each binding can be released only once.
 */
package com.example.xhc.zijidedian.view.activity.mySelfSettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.view.weight.webview.X5WebView;

public class MySupplierActivity_ViewBinding implements Unbinder{
  private MySupplierActivity target;

  /**
   * Each lookup throws an exception naming the field if the id is missing from source or the view
   * has the wrong class. The layout must therefore contain all six views before the activity can
   * use them.
   */
  public MySupplierActivity_ViewBinding(MySupplierActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mTitle'", TextView.class);
    target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.head_left_icon, "field 'mLeftBtn'", ImageView.class);
    target.mRightBtn = Utils
        .findRequiredViewAsType(source, R.id.head_right_icon, "field 'mRightBtn'", TextView.class);
    target.mHeadLayout = Utils
        .findRequiredViewAsType(source, R.id.head_view_background, "field 'mHeadLayout'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.shopping_webview, "field 'mWebView'", X5WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MySupplierActivity target = this.target;
    // Because target is cleared first, a second call to unbind throws instead of running again on
    // an activity already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mLeftBtn = null;
    target.mRightBtn = null;
    target.mHeadLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}

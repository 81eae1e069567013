/*
 * Connects MyFragment to its inflated layout. The constructor looks up each required view in
 * source, assigns the six display views to the fragment's fields, and gives eight items a
 * DebouncingOnClickListener that forwards every click to MyFragment.onClick. Each clickable view
 * is also kept in its own field so that unbind can later detach its listener. unbind nulls the
 * fragment's fields and removes those listeners, and calling it a second time throws.
 */
package com.example.xhc.zijidedian.view.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;

public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private MyFragment target;

  /**
   * Kept only so unbind can remove this view's listener. The seven fields below serve the same
   * purpose.
   */
  private View personalItemView;

  private View sellingView;

  private View boughtView;

  private View walletView;

  private View dynamicView;

  private View shopManagerView;

  private View receivingAddressView;

  private View settingView;

  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.mMyHeadImage = Utils.findRequiredViewAsType(source, R.id.my_icon, "field 'mMyHeadImage'", ImageView.class);
    target.mMyName = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'mMyName'", TextView.class);
    target.mMyId = Utils.findRequiredViewAsType(source, R.id.my_id, "field 'mMyId'", TextView.class);
    target.mFollowCountView = Utils.findRequiredViewAsType(source, R.id.num_of_follow, "field 'mFollowCountView'", TextView.class);
    target.mFansCountView = Utils.findRequiredViewAsType(source, R.id.num_of_fans, "field 'mFansCountView'", TextView.class);
    target.mTipsCircleShowView = Utils.findRequiredViewAsType(source, R.id.tips_circle, "field 'mTipsCircleShowView'", ImageView.class);
    // The same local variable holds each clickable view in turn, and each view is copied into its
    // own field before the next lookup.
    view = Utils.findRequiredView(source, R.id.rl_item_personal, "method 'onClick'");
    personalItemView = view;
    // All eight listeners call the same onClick, which tells the items apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_selling_layout, "method 'onClick'");
    sellingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_bought_layout, "method 'onClick'");
    boughtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_wallet_layout, "method 'onClick'");
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_dynamic_layout, "method 'onClick'");
    dynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_shop_manager_layout, "method 'onClick'");
    shopManagerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_receiving_address_layout, "method 'onClick'");
    receivingAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_setting_layout, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // Rejects a second call after the bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above fires on any later call.
    this.target = null;

    // Drops the fragment's references to the bound display views.
    target.mMyHeadImage = null;
    target.mMyName = null;
    target.mMyId = null;
    target.mFollowCountView = null;
    target.mFansCountView = null;
    target.mTipsCircleShowView = null;

    // Removing each listener before forgetting its view stops taps from reaching the fragment
    // after unbind.
    personalItemView.setOnClickListener(null);
    personalItemView = null;
    sellingView.setOnClickListener(null);
    sellingView = null;
    boughtView.setOnClickListener(null);
    boughtView = null;
    walletView.setOnClickListener(null);
    walletView = null;
    dynamicView.setOnClickListener(null);
    dynamicView = null;
    shopManagerView.setOnClickListener(null);
    shopManagerView = null;
    receivingAddressView.setOnClickListener(null);
    receivingAddressView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}

/*
 * Binds FollowListActivity's recycler, refresh layout, title and right-icon fields from a root
 * view. Clicks on the header's left icon go through a debouncing listener to the activity's
 * onClick. unbind clears the fields and the listener, and throws if called a second time.
 */
package com.example.xhc.zijidedian.view.activity.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class FollowListActivity_ViewBinding implements Unbinder {
  private FollowListActivity target;

  private View viewHeadLeftIcon;

  public FollowListActivity_ViewBinding(final FollowListActivity target, View source) {
    this.target = target;

    View view;
    target.mPeopleRecyclerView = Utils.findRequiredViewAsType(source, R.id.people_recycler_view, "field 'mPeopleRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mTitleView'", TextView.class);
    // head_right_icon is cast to TextView here, so this screen's layout must have a TextView at
    // that id; ChattingActivity's binding casts the same id to ImageView.
    target.mRightView = Utils.findRequiredViewAsType(source, R.id.head_right_icon, "field 'mRightView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.head_left_icon, "method 'onClick'");
    viewHeadLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FollowListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPeopleRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTitleView = null;
    target.mRightView = null;

    // The listener captures the activity, so it is detached before the view reference is dropped.
    viewHeadLeftIcon.setOnClickListener(null);
    viewHeadLeftIcon = null;
  }
}

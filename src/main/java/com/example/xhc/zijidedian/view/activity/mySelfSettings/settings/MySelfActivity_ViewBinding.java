/*
 * Wires MySelfActivity to its layout: the constructor looks up each required view by id, assigns
 * it to the matching field and attaches click handlers to the two header icons, and unbind undoes
 * all of it. The two clickable views are kept in fields here so unbind can remove their listeners.
 */
package com.example.xhc.zijidedian.view.activity.mySelfSettings.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import com.youth.banner.Banner;

public class MySelfActivity_ViewBinding implements Unbinder {
  private MySelfActivity target;

  /**
   * Kept so unbind can detach the listener; mRightView on the target is nulled first, so this
   * separate reference is needed.
   */
  private View viewHeadRightIcon;

  private View viewHeadLeftIcon;

  public MySelfActivity_ViewBinding(final MySelfActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mTitle'", TextView.class);
    // Looked up as a plain View so the same instance serves both the mRightView field and the
    // click listener; the string names both uses in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.head_right_icon, "field 'mRightView' and method 'onClick'");
    target.mRightView = Utils.castView(view, R.id.head_right_icon, "field 'mRightView'", TextView.class);
    viewHeadRightIcon = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a double
    // tap does not open the edit screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mImageBanner = Utils.findRequiredViewAsType(source, R.id.image_banner, "field 'mImageBanner'", Banner.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
    target.mSex_icon = Utils.findRequiredViewAsType(source, R.id.sex_icon, "field 'mSex_icon'", ImageView.class);
    target.mSex_age_layout = Utils.findRequiredViewAsType(source, R.id.ll_sex_age_layout, "field 'mSex_age_layout'", LinearLayout.class);
    target.mAge = Utils.findRequiredViewAsType(source, R.id.age_text, "field 'mAge'", TextView.class);
    target.mConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mConstellation'", TextView.class);
    target.mAutograph = Utils.findRequiredViewAsType(source, R.id.tv_autograph, "field 'mAutograph'", TextView.class);
    target.mFollowsView = Utils.findRequiredViewAsType(source, R.id.tv_follows, "field 'mFollowsView'", TextView.class);
    // The left icon has no field, only a click handler, so it is found with findRequiredView and
    // never cast.
    view = Utils.findRequiredView(source, R.id.head_left_icon, "method 'onClick'");
    viewHeadLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    MySelfActivity target = this.target;
    // A second unbind throws, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRightView = null;
    target.mImageBanner = null;
    target.mUserName = null;
    target.mSex_icon = null;
    target.mSex_age_layout = null;
    target.mAge = null;
    target.mConstellation = null;
    target.mAutograph = null;
    target.mFollowsView = null;

    // Removing the listeners drops the anonymous classes, which hold the activity, from the views.
    viewHeadRightIcon.setOnClickListener(null);
    viewHeadRightIcon = null;
    viewHeadLeftIcon.setOnClickListener(null);
    viewHeadLeftIcon = null;
  }
}

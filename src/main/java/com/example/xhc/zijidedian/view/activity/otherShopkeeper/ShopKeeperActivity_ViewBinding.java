/*
 * Binds the profile activity's views for ButterKnife. The constructor looks up 22 views by id in
 * source and stores each in the matching package-visible field of the activity, and unbind sets
 * the same 22 fields back to null. findRequiredViewAsType throws when an id is missing from the
 * layout or its view has another type, so a layout that no longer matches fails at bind time, not
 * at first use. Click handling is not wired here; the activity attaches its listeners itself in
 * initView.
 */
package com.example.xhc.zijidedian.view.activity.otherShopkeeper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import com.youth.banner.Banner;

/**
 * Holds the activity only between construction and unbind; a null target marks the binding as
 * already cleared.
 */
public class ShopKeeperActivity_ViewBinding implements Unbinder {
  private ShopKeeperActivity target;

  /**
   * Runs once per bind; the layout under source must contain every id below with a view of the
   * stated type, in any order.
   */
  public ShopKeeperActivity_ViewBinding(ShopKeeperActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the exception message, so a failed lookup names the field
    // that could not be bound.
    target.mImageBanner = Utils.findRequiredViewAsType(source, R.id.image_banner, "field 'mImageBanner'", Banner.class);
    target.mPrivateChatLayout = Utils.findRequiredViewAsType(source, R.id.ll_private_chat, "field 'mPrivateChatLayout'", LinearLayout.class);
    target.mFollowLayout = Utils.findRequiredViewAsType(source, R.id.ll_action_follow, "field 'mFollowLayout'", LinearLayout.class);
    target.mFollowImageView = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'mFollowImageView'", ImageView.class);
    target.mFollowTexView = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'mFollowTexView'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
    target.mDistanceLayout = Utils.findRequiredViewAsType(source, R.id.distance_layout, "field 'mDistanceLayout'", LinearLayout.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.people_distance, "field 'mDistance'", TextView.class);
    target.mAge = Utils.findRequiredViewAsType(source, R.id.age_text, "field 'mAge'", TextView.class);
    target.mConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mConstellation'", TextView.class);
    target.mAutograph = Utils.findRequiredViewAsType(source, R.id.tv_autograph, "field 'mAutograph'", TextView.class);
    target.mSex_icon = Utils.findRequiredViewAsType(source, R.id.sex_icon, "field 'mSex_icon'", ImageView.class);
    target.mSex_age_layout = Utils.findRequiredViewAsType(source, R.id.ll_sex_age_layout, "field 'mSex_age_layout'", LinearLayout.class);
    target.mShopkeeperRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcl_shopkeeper_show, "field 'mShopkeeperRecyclerView'", RecyclerView.class);
    target.mCommodityRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcl_shopkeeper_commodity, "field 'mCommodityRecyclerView'", RecyclerView.class);
    target.mNoShowTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_shopkeeper_show, "field 'mNoShowTextView'", TextView.class);
    target.mNoCommodityTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_commodity, "field 'mNoCommodityTextView'", TextView.class);
    target.mShopkeeperShowLayout = Utils.findRequiredViewAsType(source, R.id.rl_shopkeeper_show, "field 'mShopkeeperShowLayout'", RelativeLayout.class);
    target.mShopkeeperGoodsLayout = Utils.findRequiredViewAsType(source, R.id.rl_shopkeeper_goods, "field 'mShopkeeperGoodsLayout'", RelativeLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mTitle'", TextView.class);
    target.mLeftView = Utils.findRequiredViewAsType(source, R.id.head_left_icon, "field 'mLeftView'", ImageView.class);
    target.mRightView = Utils.findRequiredViewAsType(source, R.id.head_right_icon, "field 'mRightView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShopKeeperActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target was cleared by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail fast; nulling the fields drops
    // the activity's references to the views.
    this.target = null;

    target.mImageBanner = null;
    target.mPrivateChatLayout = null;
    target.mFollowLayout = null;
    target.mFollowImageView = null;
    target.mFollowTexView = null;
    target.mUserName = null;
    target.mDistanceLayout = null;
    target.mDistance = null;
    target.mAge = null;
    target.mConstellation = null;
    target.mAutograph = null;
    target.mSex_icon = null;
    target.mSex_age_layout = null;
    target.mShopkeeperRecyclerView = null;
    target.mCommodityRecyclerView = null;
    target.mNoShowTextView = null;
    target.mNoCommodityTextView = null;
    target.mShopkeeperShowLayout = null;
    target.mShopkeeperGoodsLayout = null;
    target.mTitle = null;
    target.mLeftView = null;
    target.mRightView = null;
  }
}

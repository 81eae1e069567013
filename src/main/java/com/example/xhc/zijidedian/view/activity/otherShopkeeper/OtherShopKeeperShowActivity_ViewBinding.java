/*
 * Binds OtherShopKeeperShowActivity's @BindView fields to views found in the given source view,
 * and clears them again on unbind. The constructor looks up each of the eight ids with
 * Utils.findRequiredViewAsType, which takes the field name for its error message, and stores each
 * view in the matching field of target. unbind can run once: it drops the reference to target and
 * nulls every bound field, and a second call throws IllegalStateException.
 */
package com.example.xhc.zijidedian.view.activity.otherShopkeeper;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class OtherShopKeeperShowActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, so it also records whether the bindings are
     * still live.
     */
    private OtherShopKeeperShowActivity target;

    public OtherShopKeeperShowActivity_ViewBinding(OtherShopKeeperShowActivity target, View source) {
        this.target = target;

        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'mToolBar'", Toolbar.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.my_appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);

        target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);

        target.mAutograph = Utils.findRequiredViewAsType(source, R.id.tv_autograph, "field 'mAutograph'", TextView.class);

        target.mBackgroundView = Utils.findRequiredViewAsType(source, R.id.bg_image, "field 'mBackgroundView'", ImageView.class);

        target.mHeadImageView = Utils.findRequiredViewAsType(source, R.id.user_head_image, "field 'mHeadImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        OtherShopKeeperShowActivity target = this.target;
        // A null target means unbind already ran, so a second call fails here before any field is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolBar = null;
        target.mAppBarLayout = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.mUserName = null;
        target.mAutograph = null;
        target.mBackgroundView = null;
        target.mHeadImageView = null;
    }
}

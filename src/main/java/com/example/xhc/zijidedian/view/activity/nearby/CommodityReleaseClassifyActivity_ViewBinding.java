/*
 * Attaches CommodityReleaseClassifyActivity to its layout: the title, right header view and the
 * two category lists go into fields, and the left header icon forwards clicks to the activity's
 * onClick. unbind reverses both steps once and throws if called again, using the nulled target
 * field as the marker.
 */
package com.example.xhc.zijidedian.view.activity.nearby;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;

/**
 * Binds CommodityReleaseClassifyActivity's fields and handlers to the views of its layout; unbind undoes it
 * (the form ButterKnife 8.8.1 generates).
 */
public class CommodityReleaseClassifyActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which checks it to refuse a repeat call.
     */
    private CommodityReleaseClassifyActivity target;
    private View viewHeadLeftIcon;

    public CommodityReleaseClassifyActivity_ViewBinding(final CommodityReleaseClassifyActivity target, View source) {
        this.target = target;
        View view;
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mTitleView'", TextView.class);
        // The right header icon is cast to TextView, so the layout must declare it as a TextView
        // or a subclass, or binding throws.
        target.mRightView = Utils.findRequiredViewAsType(source, R.id.head_right_icon, "field 'mRightView'", TextView.class);
        target.mFirstLevelRecyclerView = Utils.findRequiredViewAsType(source, R.id.first_level_recycler_view, "field 'mFirstLevelRecyclerView'", RecyclerView.class);
        target.mSecondLevelRecyclerView = Utils.findRequiredViewAsType(source, R.id.second_level_recycler_view, "field 'mSecondLevelRecyclerView'", RecyclerView.class);
        // The left icon has no field, only a click handler, so the view is kept here purely for
        // unbind to detach its listener.
        view = Utils.findRequiredView(source, R.id.head_left_icon, "method 'onClick'");
        viewHeadLeftIcon = view;
        // Clicks arriving too close to the previous one are dropped by the debouncing listener
        // before reaching onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CommodityReleaseClassifyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitleView = null;
        target.mRightView = null;
        target.mFirstLevelRecyclerView = null;
        target.mSecondLevelRecyclerView = null;

        // Removing the listener drops the listener's reference to the activity held by this view.
        viewHeadLeftIcon.setOnClickListener(null);
        viewHeadLeftIcon = null;
    }
}

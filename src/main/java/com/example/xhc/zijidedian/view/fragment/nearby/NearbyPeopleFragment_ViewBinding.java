/*
 * Looks up the people list and refresh layout of a NearbyPeopleFragment by id, stores them on the
 * fragment with checked types, and unbind sets both back to null. No listeners are attached, so
 * the target is the only state kept.
 */
package com.example.xhc.zijidedian.view.fragment.nearby;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Binds NearbyPeopleFragment's fields and handlers to the views of its layout; unbind undoes it
 * (the form ButterKnife 8.8.1 generates).
 */
public class NearbyPeopleFragment_ViewBinding implements Unbinder {
    private NearbyPeopleFragment target;

    /**
     * A missing id or wrong view type makes the lookup throw, with the field named in the message.
     */
    public NearbyPeopleFragment_ViewBinding(final NearbyPeopleFragment target, View source) {
        this.target = target;
        target.mPeopleRecyclerView = Utils.findRequiredViewAsType(source, R.id.people_recycler_view, "field 'mPeopleRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    }

    @Override
    public void unbind() {
        // A second call finds target already null and throws.
        NearbyPeopleFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mPeopleRecyclerView = null;
        target.mRefreshLayout = null;
    }
}

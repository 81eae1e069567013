/*
 * Binds the refresh layout, label list and goods list of a NearbySellingFragment2, and unbind
 * clears the same three fields. It looks up the same ids with the same types as the
 * NearbySellingFragment binding, so both fragments need a layout containing refresh_layout,
 * label_recycler_view and goods_recycler_view.
 */
package com.example.xhc.zijidedian.view.fragment.nearby;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Binds NearbySellingFragment2's fields and handlers to the views of its layout; unbind undoes it
 * (the form ButterKnife 8.8.1 generates).
 */
public class NearbySellingFragment2_ViewBinding implements Unbinder {
    private NearbySellingFragment2 target;

    /**
     * The two RecyclerViews differ only by id; swapping the ids in the layout would swap the
     * fields without any error, since the type check passes for both.
     */
    public NearbySellingFragment2_ViewBinding(final NearbySellingFragment2 target, View source) {
        this.target = target;
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mLabelRecyclerView = Utils.findRequiredViewAsType(source, R.id.label_recycler_view, "field 'mLabelRecyclerView'", RecyclerView.class);
        target.mGoodsListRecyclerView = Utils.findRequiredViewAsType(source, R.id.goods_recycler_view, "field 'mGoodsListRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        // target is cleared before the fields, so a repeated unbind throws IllegalStateException
        // instead of running twice.
        NearbySellingFragment2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRefreshLayout = null;
        target.mLabelRecyclerView = null;
        target.mGoodsListRecyclerView = null;
    }
}

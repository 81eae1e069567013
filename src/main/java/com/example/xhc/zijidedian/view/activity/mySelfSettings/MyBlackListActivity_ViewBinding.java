/*
 * Binds the blacklist screen's title, recycler view, refresh layout and empty-state text into
 * MyBlackListActivity, and nulls them on unbind, which throws if repeated.
 */
package com.example.xhc.zijidedian.view.activity.mySelfSettings;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Binds MyBlackListActivity's fields and handlers to the views of its layout; unbind undoes it
 * (the form ButterKnife 8.8.1 generates).
 */
public class MyBlackListActivity_ViewBinding implements Unbinder {
    private MyBlackListActivity target;

    public MyBlackListActivity_ViewBinding(final MyBlackListActivity target, View source) {
        this.target = target;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mTitle'", TextView.class);
        target.mBlackListView = Utils.findRequiredViewAsType(source, R.id.black_list_recyclerview, "field 'mBlackListView'", RecyclerView.class);
        // RefreshLayout is an interface, so the view with id refresh_layout must implement it for
        // the type check to pass.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
        // A TextView separate from the recycler view; which of the two is visible is left to the
        // activity.
        target.mNoBlackListView = Utils.findRequiredViewAsType(source, R.id.none_black_list, "field 'mNoBlackListView'", TextView.class);
    }

    @Override
    public void unbind() {
        MyBlackListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind is detected and throws.
        this.target = null;

        target.mTitle = null;
        target.mBlackListView = null;
        target.mRefreshLayout = null;
        target.mNoBlackListView = null;
    }
}

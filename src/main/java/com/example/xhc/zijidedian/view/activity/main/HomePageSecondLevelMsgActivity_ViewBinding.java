/*
 * Looks up the header's left icon, title and right icon plus the recycler view in the given source
 * view and stores them in HomePageSecondLevelMsgActivity. Unbind nulls those four fields once and
 * throws if called again.
 */
package com.example.xhc.zijidedian.view.activity.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;

/**
 * Binds HomePageSecondLevelMsgActivity's fields and handlers to the views of its layout; unbind undoes it
 * (the form ButterKnife 8.8.1 generates).
 */
public class HomePageSecondLevelMsgActivity_ViewBinding implements Unbinder {
    private HomePageSecondLevelMsgActivity target;

    public HomePageSecondLevelMsgActivity_ViewBinding(final HomePageSecondLevelMsgActivity target, View source) {
        this.target = target;
        // Each head_* lookup fails at once, naming the field, if the layout lacks the id or the
        // view has a different type.
        target.mLeftView = Utils.findRequiredViewAsType(source, R.id.head_left_icon, "field 'mLeftView'", ImageView.class);
        target.mHeadView = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mHeadView'", TextView.class);
        target.mRightView = Utils.findRequiredViewAsType(source, R.id.head_right_icon, "field 'mRightView'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomePageSecondLevelMsgActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // After this the binder is spent, and a second unbind reaches the exception above.
        this.target = null;

        target.mLeftView = null;
        target.mHeadView = null;
        target.mRightView = null;
        target.mRecyclerView = null;
    }
}

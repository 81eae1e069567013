/*
 * Looks up the header texts, empty-message text, message list and refresh layout in the given
 * source view, stores them in the activity's fields, and sends clicks on both header texts to the
 * activity's onClick. The constructor must run after the layout is set; unbind clears everything
 * it set. Both are tied to one target through the shared target field, which unbind sets to null
 * to mark the binding as spent.
 */
package com.example.xhc.zijidedian.view.activity.mySelfShopkeeper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Binds ShowNewMessageActivity's fields and handlers to the views of its layout; unbind undoes it
 * (the form ButterKnife 8.8.1 generates).
 */
public class ShowNewMessageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind reads it to detect a second call.
     */
    private ShowNewMessageActivity target;
    /**
     * The click views are kept here only so unbind can remove their listeners after the activity's
     * fields are cleared.
     */
    private View viewHeadLeftText;
    private View viewHeadRightText;

    public ShowNewMessageActivity_ViewBinding(final ShowNewMessageActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView throws with this description if the id is absent, and castView throws
        // if the view is not a TextView, so a layout mismatch fails at bind time and not on first
        // use.
        view = Utils.findRequiredView(source, R.id.head_left_text, "field 'mLeftText' and method 'onClick'");
        target.mLeftText = Utils.castView(view, R.id.head_left_text, "field 'mLeftText'", TextView.class);
        viewHeadLeftText = view;
        // Both header texts share the activity's single onClick, which must tell them apart by
        // view id; the debouncing listener drops a click that closely follows another.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.head_right_text, "field 'mRightText' and method 'onClick'");
        target.mRightText = Utils.castView(view, R.id.head_right_text, "field 'mRightText'", TextView.class);
        viewHeadRightText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mNoMsgText = Utils.findRequiredViewAsType(source, R.id.no_msg_text, "field 'mNoMsgText'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
    }

    @Override
    public void unbind() {
        ShowNewMessageActivity target = this.target;
        // A second unbind throws instead of silently dereferencing nulled views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLeftText = null;
        target.mRightText = null;
        target.mNoMsgText = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;

        // Listeners hold the activity through the anonymous class, so they are detached to stop
        // the views from keeping it alive.
        viewHeadLeftText.setOnClickListener(null);
        viewHeadLeftText = null;
        viewHeadRightText.setOnClickListener(null);
        viewHeadRightText = null;
    }
}

/*
 * Connects a ShopkeeperFragment to its header views and card view. The title and card view are
 * only stored, while the left and right header icons, both ImageViews, are stored and wired to the
 * fragment's onClick through debouncing listeners. The two icon views are also kept here so that
 * unbind can remove those listeners after clearing the fragment's four fields.
 */
package com.example.xhc.zijidedian.view.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.view.weight.cardview.SwipeFlingAdapterView;

/**
 * Binds ShopkeeperFragment's fields and handlers to the views of its layout; unbind undoes it
 * (the form ButterKnife 8.8.1 generates).
 */
public class ShopkeeperFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private ShopkeeperFragment target;
    private View viewHeadLeftIcon;
    private View viewHeadRightIcon;

    public ShopkeeperFragment_ViewBinding(final ShopkeeperFragment target, View source) {
        this.target = target;
        View view;
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mTitle'", TextView.class);
        // Here head_left_icon is clickable and typed as ImageView; both icons route to the same
        // onClick, which must distinguish them by the view passed in.
        view = Utils.findRequiredView(source, R.id.head_left_icon, "field 'mLeftIcon' and method 'onClick'");
        target.mLeftIcon = Utils.castView(view, R.id.head_left_icon, "field 'mLeftIcon'", ImageView.class);
        viewHeadLeftIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.head_right_icon, "field 'mRightIcon' and method 'onClick'");
        target.mRightIcon = Utils.castView(view, R.id.head_right_icon, "field 'mRightIcon'", ImageView.class);
        viewHeadRightIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The view with id my_card_view must be a SwipeFlingAdapterView, or the lookup throws with
        // the field description.
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.my_card_view, "field 'mCardView'", SwipeFlingAdapterView.class);
    }

    @Override
    public void unbind() {
        // Reads and clears the target before anything else, so a second call throws instead of
        // clearing the fragment twice.
        ShopkeeperFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTitle = null;
        target.mLeftIcon = null;
        target.mRightIcon = null;
        target.mCardView = null;

        // Detaching the listeners drops the views' references to listeners that capture the
        // fragment.
        viewHeadLeftIcon.setOnClickListener(null);
        viewHeadLeftIcon = null;
        viewHeadRightIcon.setOnClickListener(null);
        viewHeadRightIcon = null;
    }
}

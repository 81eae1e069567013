/*
 * Binds the DiscoverMainFragment views by id from the source view into the fragment's fields. Five
 * clickable views, the three tab layouts and the two release icons, get debounced listeners that
 * all forward to target.onClick. The binder keeps its own references to those five views so that
 * unbind can detach their listeners. unbind then clears every bound field and may run only once.
 */
package com.example.xhc.zijidedian.view.fragment.nearby;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.view.weight.discover.DiscoverTypefaceTextView;
import com.example.xhc.zijidedian.view.weight.viewpager.MyViewPager;

public class DiscoverMainFragment_ViewBinding implements Unbinder {
    private DiscoverMainFragment target;

    /**
     * These hold only the views that have click listeners, so unbind can remove those listeners
     * after the fragment's fields are cleared.
     */
    private View sellingNearbyLayout;
    private View dynamicNearbyLayout;
    private View peopleNearbyLayout;
    private View dynamicReleaseView;
    private View sellingReleaseView;

    public DiscoverMainFragment_ViewBinding(final DiscoverMainFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is missing, and the
        // quoted description names the field in that message.
        target.mSellingNearbyTextView = Utils.findRequiredViewAsType(source, R.id.selling_nearby, "field 'mSellingNearbyTextView'", DiscoverTypefaceTextView.class);
        target.mPeopleNearbyTextView = Utils.findRequiredViewAsType(source, R.id.people_nearby, "field 'mPeopleNearbyTextView'", DiscoverTypefaceTextView.class);
        target.mDynamicNearbyTextView = Utils.findRequiredViewAsType(source, R.id.dynamic_nearby, "field 'mDynamicNearbyTextView'", DiscoverTypefaceTextView.class);
        target.mSellingPointView = Utils.findRequiredView(source, R.id.selling_point, "field 'mSellingPointView'");
        target.mPeoplePointView = Utils.findRequiredView(source, R.id.people_point, "field 'mPeoplePointView'");
        target.mDynamicPointView = Utils.findRequiredView(source, R.id.dynamic_point, "field 'mDynamicPointView'");
        // This view is both a field and a click source, so it is looked up once and then cast to
        // ImageView.
        view = Utils.findRequiredView(source, R.id.iv_dynamic_release, "field 'mDynamicReleaseImageView' and method 'onClick'");
        target.mDynamicReleaseImageView = Utils.castView(view, R.id.iv_dynamic_release, "field 'mDynamicReleaseImageView'", ImageView.class);
        dynamicReleaseView = view;
        // ButterKnife's DebouncingOnClickListener drops further clicks until the main thread has
        // handled the first one, so a fast double tap starts a single screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_selling_release, "field 'mSellingReleaseImageView' and method 'onClick'");
        target.mSellingReleaseImageView = Utils.castView(view, R.id.iv_selling_release, "field 'mSellingReleaseImageView'", ImageView.class);
        sellingReleaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mMyViewPager = Utils.findRequiredViewAsType(source, R.id.discover_main_frame_layout, "field 'mMyViewPager'", MyViewPager.class);
        // The tab layouts are click sources only and have no field on the fragment, so the
        // description names just the method.
        view = Utils.findRequiredView(source, R.id.selling_nearby_layout, "method 'onClick'");
        sellingNearbyLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.people_nearby_layout, "method 'onClick'");
        peopleNearbyLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.dynamic_nearby_layout, "method 'onClick'");
        dynamicNearbyLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        DiscoverMainFragment target = this.target;
        // Setting target to null just below makes a second unbind throw here, so bindings are
        // cleared at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSellingNearbyTextView = null;
        target.mPeopleNearbyTextView = null;
        target.mDynamicNearbyTextView = null;
        target.mSellingPointView = null;
        target.mPeoplePointView = null;
        target.mDynamicPointView = null;
        target.mDynamicReleaseImageView = null;
        target.mSellingReleaseImageView = null;
        target.mMyViewPager = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the fragment after unbind.
        dynamicReleaseView.setOnClickListener(null);
        dynamicReleaseView = null;
        sellingReleaseView.setOnClickListener(null);
        sellingReleaseView = null;
        sellingNearbyLayout.setOnClickListener(null);
        sellingNearbyLayout = null;
        peopleNearbyLayout.setOnClickListener(null);
        peopleNearbyLayout = null;
        dynamicNearbyLayout.setOnClickListener(null);
        dynamicNearbyLayout = null;
    }
}

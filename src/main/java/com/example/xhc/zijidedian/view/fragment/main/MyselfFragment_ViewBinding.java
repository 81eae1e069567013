/*
 * Connects a MyselfFragment to the views inside source. Each required view is looked up by id,
 * checked against its field type and stored on the fragment. Fifteen of those views also get a
 * debouncing click listener that forwards to the fragment's single onClick(View). The clickable
 * views are kept in this object's own fields so that unbind can detach exactly those listeners and
 * then null the fragment's twenty view fields; unbind may run only once.
 */
package com.example.xhc.zijidedian.view.fragment.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds MyselfFragment's fields and handlers to the views of its layout; unbind undoes it
 * (the form ButterKnife 8.8.1 generates).
 */
public class MyselfFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment only between construction and unbind; unbind sets it to null and uses
     * that null to detect a second call.
     */
    private MyselfFragment target;
    /**
     * Each view field below remembers a view that received a click listener, so unbind can remove
     * those listeners; views bound without a listener are not tracked here.
     */
    private View viewRlItemPersonal;
    private View viewRlItemSettings;
    private View viewHeadRightIcon;
    private View viewRlItemApplySupplier;
    private View viewRlItemMySupplier;
    private View viewRlItemAgent;
    private View viewRlRecruitAgent;
    private View viewRlPreferentialOpeningAgent;
    private View viewRlItemAlbum;
    private View viewRlItemWallet;
    private View viewRlItemBlackList;
    private View viewRlItemPickUp;
    private View viewRlItemSold;
    private View viewRlItemMyShop;
    private View viewRlItemReceivingAddress;

    /**
     * target is final because every anonymous listener below captures it. Any id missing from
     * source makes findRequiredView throw, and the quoted description names the field and method
     * in that error, so a layout that drops one of these ids fails here rather than later through
     * a null field.
     */
    public MyselfFragment_ViewBinding(final MyselfFragment target, View source) {
        this.target = target;
        // One local is reused for every clickable lookup; each block copies it into its own
        // tracking field before the next lookup overwrites it.
        View view;
        view = Utils.findRequiredView(source, R.id.rl_item_personal, "field 'mPersonalLayout' and method 'onClick'");
        // castView checks the found view against RelativeLayout and throws with the field
        // description if the layout uses another type.
        target.mPersonalLayout = Utils.castView(view, R.id.rl_item_personal, "field 'mPersonalLayout'", RelativeLayout.class);
        viewRlItemPersonal = view;
        // The debouncing listener ignores a click that arrives before the main thread has
        // re-enabled clicks after the previous one, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All fifteen clickable views call this same method, so the fragment's onClick
                // must tell them apart by the view it receives; adding a clickable view here means
                // handling it there.
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_item_settings, "field 'mSettingLayout' and method 'onClick'");
        target.mSettingLayout = Utils.castView(view, R.id.rl_item_settings, "field 'mSettingLayout'", RelativeLayout.class);
        viewRlItemSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These views are only looked up and type-checked in one step; they get no listener and so
        // need no tracking field.
        target.mUserID = Utils.findRequiredViewAsType(source, R.id.my_id, "field 'mUserID'", TextView.class);
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'mUserName'", TextView.class);
        // The view with id my_icon must be a CircleImageView, otherwise the type check throws.
        target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.my_icon, "field 'mHeadImage'", CircleImageView.class);
        target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.head_left_icon, "field 'mLeftBtn'", TextView.class);
        // The right header icon is bound as a TextView and, unlike the left one bound below it, is
        // clickable.
        view = Utils.findRequiredView(source, R.id.head_right_icon, "field 'mRightBtn' and method 'onClick'");
        target.mRightBtn = Utils.castView(view, R.id.head_right_icon, "field 'mRightBtn'", TextView.class);
        viewHeadRightIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'mTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_item_apply_supplier, "field 'mApplySupplierLayout' and method 'onClick'");
        target.mApplySupplierLayout = Utils.castView(view, R.id.rl_item_apply_supplier, "field 'mApplySupplierLayout'", RelativeLayout.class);
        viewRlItemApplySupplier = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_item_my_supplier, "field 'mMySupplierLayout' and method 'onClick'");
        target.mMySupplierLayout = Utils.castView(view, R.id.rl_item_my_supplier, "field 'mMySupplierLayout'", RelativeLayout.class);
        viewRlItemMySupplier = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_item_agent, "field 'mAgentLayout' and method 'onClick'");
        target.mAgentLayout = Utils.castView(view, R.id.rl_item_agent, "field 'mAgentLayout'", RelativeLayout.class);
        viewRlItemAgent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This id and the next one lack the item segment of the others, but the tracking field
        // names simply mirror each id, so the pattern is the same.
        view = Utils.findRequiredView(source, R.id.rl_recruit_agent, "field 'mRecruitAgentLayout' and method 'onClick'");
        target.mRecruitAgentLayout = Utils.castView(view, R.id.rl_recruit_agent, "field 'mRecruitAgentLayout'", RelativeLayout.class);
        viewRlRecruitAgent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_preferential_opening_agent, "field 'mPreferentialOpeningAgentLayout' and method 'onClick'");
        target.mPreferentialOpeningAgentLayout = Utils.castView(view, R.id.rl_preferential_opening_agent, "field 'mPreferentialOpeningAgentLayout'", RelativeLayout.class);
        viewRlPreferentialOpeningAgent = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_item_album, "field 'mAlbumLayout' and method 'onClick'");
        target.mAlbumLayout = Utils.castView(view, R.id.rl_item_album, "field 'mAlbumLayout'", RelativeLayout.class);
        viewRlItemAlbum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_item_wallet, "field 'mWalletLayout' and method 'onClick'");
        target.mWalletLayout = Utils.castView(view, R.id.rl_item_wallet, "field 'mWalletLayout'", RelativeLayout.class);
        viewRlItemWallet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_item_black_list, "field 'mBlackListLayout' and method 'onClick'");
        target.mBlackListLayout = Utils.castView(view, R.id.rl_item_black_list, "field 'mBlackListLayout'", RelativeLayout.class);
        viewRlItemBlackList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_item_pick_up, "field 'mPickupLayout' and method 'onClick'");
        target.mPickupLayout = Utils.castView(view, R.id.rl_item_pick_up, "field 'mPickupLayout'", RelativeLayout.class);
        viewRlItemPickUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_item_sold, "field 'mSoldLayout' and method 'onClick'");
        target.mSoldLayout = Utils.castView(view, R.id.rl_item_sold, "field 'mSoldLayout'", RelativeLayout.class);
        viewRlItemSold = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_item_my_shop, "field 'mMyShopLayout' and method 'onClick'");
        target.mMyShopLayout = Utils.castView(view, R.id.rl_item_my_shop, "field 'mMyShopLayout'", RelativeLayout.class);
        viewRlItemMyShop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The order of these blocks matters only for which missing or mistyped id is reported
        // first, since the first failure stops the constructor.
        view = Utils.findRequiredView(source, R.id.rl_item_receiving_address, "field 'mAddressLayout' and method 'onClick'");
        target.mAddressLayout = Utils.castView(view, R.id.rl_item_receiving_address, "field 'mAddressLayout'", RelativeLayout.class);
        viewRlItemReceivingAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies the target into a local before clearing the field, so the rest of the method
        // still reaches the fragment while any second unbind sees null and throws.
        MyselfFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // All twenty fragment fields are cleared, including the five that had no listener, so any
        // later use of them fails with a NullPointerException instead of working on stale views.
        target.mPersonalLayout = null;
        target.mSettingLayout = null;
        target.mUserID = null;
        target.mUserName = null;
        target.mHeadImage = null;
        target.mLeftBtn = null;
        target.mRightBtn = null;
        target.mTitle = null;
        target.mApplySupplierLayout = null;
        target.mMySupplierLayout = null;
        target.mAgentLayout = null;
        target.mRecruitAgentLayout = null;
        target.mPreferentialOpeningAgentLayout = null;
        target.mAlbumLayout = null;
        target.mWalletLayout = null;
        target.mBlackListLayout = null;
        target.mPickupLayout = null;
        target.mSoldLayout = null;
        target.mMyShopLayout = null;
        target.mAddressLayout = null;

        // Removing each listener drops the view's reference to an anonymous listener that captures
        // the fragment.
        viewRlItemPersonal.setOnClickListener(null);
        viewRlItemPersonal = null;
        viewRlItemSettings.setOnClickListener(null);
        viewRlItemSettings = null;
        viewHeadRightIcon.setOnClickListener(null);
        viewHeadRightIcon = null;
        viewRlItemApplySupplier.setOnClickListener(null);
        viewRlItemApplySupplier = null;
        viewRlItemMySupplier.setOnClickListener(null);
        viewRlItemMySupplier = null;
        viewRlItemAgent.setOnClickListener(null);
        viewRlItemAgent = null;
        viewRlRecruitAgent.setOnClickListener(null);
        viewRlRecruitAgent = null;
        viewRlPreferentialOpeningAgent.setOnClickListener(null);
        viewRlPreferentialOpeningAgent = null;
        viewRlItemAlbum.setOnClickListener(null);
        viewRlItemAlbum = null;
        viewRlItemWallet.setOnClickListener(null);
        viewRlItemWallet = null;
        viewRlItemBlackList.setOnClickListener(null);
        viewRlItemBlackList = null;
        viewRlItemPickUp.setOnClickListener(null);
        viewRlItemPickUp = null;
        viewRlItemSold.setOnClickListener(null);
        viewRlItemSold = null;
        viewRlItemMyShop.setOnClickListener(null);
        viewRlItemMyShop = null;
        // The last tracked view; this list must stay in step with the constructor so every
        // listener set there is removed here.
        viewRlItemReceivingAddress.setOnClickListener(null);
        viewRlItemReceivingAddress = null;
    }
}

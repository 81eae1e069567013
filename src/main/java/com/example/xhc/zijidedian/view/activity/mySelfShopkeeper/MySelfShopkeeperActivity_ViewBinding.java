/*
 * Binds thirteen views of the shopkeeper's own page into MySelfShopkeeperActivity and hooks up its
 * handlers. Four views (background image, send button, right button, user image) forward clicks to
 * the activity's onClick, and the comment box calls afterTextChanged on every edit. Next to the
 * target it keeps each view that got a listener, plus the text watcher, because unbind must detach
 * exactly those objects after the target fields are already nulled. The constructor runs once and
 * unbind runs once after it; a second unbind throws.
 */
package com.example.xhc.zijidedian.view.activity.mySelfShopkeeper;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Binds MySelfShopkeeperActivity's fields and handlers to the views of its layout; unbind undoes it
 * (the form ButterKnife 8.8.1 generates).
 */
public class MySelfShopkeeperActivity_ViewBinding implements Unbinder {
    private MySelfShopkeeperActivity target;
    /**
     * Kept only so unbind can remove the listener from this view; set in the constructor and
     * nulled in unbind.
     */
    private View viewIvUserBg;
    private View viewBtnSend;
    private View viewEtComment;
    /**
     * removeTextChangedListener needs the exact instance that was added, so the watcher is stored.
     */
    private TextWatcher viewEtCommentTextWatcher;
    private View viewBtnRight;
    private View viewIvUserImage;

    public MySelfShopkeeperActivity_ViewBinding(final MySelfShopkeeperActivity target, View source) {
        this.target = target;
        // Holds the raw view for each id that has both a field and a handler, before it is cast to
        // the field's type.
        View view;
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.my_toolbar, "field 'mToolBar'", Toolbar.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.my_appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // findRequiredView checks only that the view exists, and castView then checks its type.
        // The description names both the field and the method, so the error for a missing id
        // reports both.
        view = Utils.findRequiredView(source, R.id.iv_user_bg, "field 'mHeadBackground' and method 'onClick'");
        target.mHeadBackground = Utils.castView(view, R.id.iv_user_bg, "field 'mHeadBackground'", ImageView.class);
        viewIvUserBg = view;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable has run on
        // the main thread, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four click views share one onClick, so the activity must tell them apart by
                // the view passed in, for example by its id.
                target.onClick(p0);
            }
        });
        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mParentLayout'", CoordinatorLayout.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.ll_commit, "field 'mCommentLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'mSendBtn' and method 'onClick'");
        target.mSendBtn = Utils.castView(view, R.id.btn_send, "field 'mSendBtn'", Button.class);
        viewBtnSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This view gets a text watcher instead of a click listener.
        view = Utils.findRequiredView(source, R.id.et_comment, "field 'mCommentEditText' and method 'afterTextChanged'");
        target.mCommentEditText = Utils.castView(view, R.id.et_comment, "field 'mCommentEditText'", EditText.class);
        viewEtComment = view;
        viewEtCommentTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                // Only afterTextChanged forwards, and it passes no arguments, so the activity must
                // read the text from mCommentEditText itself.
                target.afterTextChanged();
            }
        };
        ((TextView) view).addTextChangedListener(viewEtCommentTextWatcher);
        // btn_right is bound as an ImageView, so the layout view with that id must be an
        // ImageView.
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'mRightView' and method 'onClick'");
        target.mRightView = Utils.castView(view, R.id.btn_right, "field 'mRightView'", ImageView.class);
        viewBtnRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // A plain field with no handler bound, so clicks on the signature are not forwarded.
        target.mUserAutograph = Utils.findRequiredViewAsType(source, R.id.tv_user_autograph, "field 'mUserAutograph'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_user_image, "field 'mUserImage' and method 'onClick'");
        target.mUserImage = Utils.castView(view, R.id.iv_user_image, "field 'mUserImage'", ImageView.class);
        viewIvUserImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserName'", TextView.class);
    }

    @Override
    public void unbind() {
        MySelfShopkeeperActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Listener removal below goes through the saved view references, not through these fields.
        target.mToolBar = null;
        target.mAppBarLayout = null;
        target.mRecyclerView = null;
        target.mHeadBackground = null;
        target.mParentLayout = null;
        target.mRefreshLayout = null;
        target.mCommentLayout = null;
        target.mSendBtn = null;
        target.mCommentEditText = null;
        target.mRightView = null;
        target.mUserAutograph = null;
        target.mUserImage = null;
        target.mUserName = null;

        // Detaching the listener stops a click on a still-attached view from calling into the
        // released activity.
        viewIvUserBg.setOnClickListener(null);
        viewIvUserBg = null;
        viewBtnSend.setOnClickListener(null);
        viewBtnSend = null;
        ((TextView) viewEtComment).removeTextChangedListener(viewEtCommentTextWatcher);
        // Nulled only after removeTextChangedListener has used it.
        viewEtCommentTextWatcher = null;
        viewEtComment = null;
        viewBtnRight.setOnClickListener(null);
        viewBtnRight = null;
        viewIvUserImage.setOnClickListener(null);
        viewIvUserImage = null;
    }
}

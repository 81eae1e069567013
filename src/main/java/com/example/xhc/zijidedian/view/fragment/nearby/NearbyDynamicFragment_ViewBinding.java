/*
 * Connects a NearbyDynamicFragment to its refresh layout, list, comment input and send button. The
 * comment field gets a TextWatcher whose only active callback forwards to the fragment's
 * argument-less afterTextChanged, and the send button gets a debouncing click listener to onClick.
 * The watcher and both views are kept in fields because unbind must remove the same watcher
 * instance it added.
 */
package com.example.xhc.zijidedian.view.fragment.nearby;

import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Binds NearbyDynamicFragment's fields and handlers to the views of its layout; unbind undoes it
 * (the form ButterKnife 8.8.1 generates).
 */
public class NearbyDynamicFragment_ViewBinding implements Unbinder {
    private NearbyDynamicFragment target;
    private View viewEtComment;
    /**
     * Kept so unbind passes the identical instance to removeTextChangedListener; a newly made
     * watcher would not match and the original would stay attached.
     */
    private TextWatcher viewEtCommentTextWatcher;
    private View viewBtnSend;

    public NearbyDynamicFragment_ViewBinding(final NearbyDynamicFragment target, View source) {
        this.target = target;
        View view;
        // The field is typed as the RefreshLayout interface; the view with this id must implement
        // it or the type check throws.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mDynamicRecyclerView = Utils.findRequiredViewAsType(source, R.id.dynamic_recycler_view, "field 'mDynamicRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.et_comment, "field 'mCommentEditText' and method 'afterTextChanged'");
        target.mCommentEditText = Utils.castView(view, R.id.et_comment, "field 'mCommentEditText'", EditText.class);
        viewEtComment = view;
        // Only afterTextChanged is forwarded and the other two callbacks are empty, so the
        // fragment learns that the text changed but not how, and must read mCommentEditText
        // itself.
        viewEtCommentTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
                // TextView calls this after every edit, including text set in code with setText,
                // so the fragment's handler runs for those changes too.
                target.afterTextChanged();
            }
        };
        ((TextView) view).addTextChangedListener(viewEtCommentTextWatcher);
        // The send button uses the same debouncing listener, so a fast double tap reaches onClick
        // once.
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'mSendBtn' and method 'onClick'");
        target.mSendBtn = Utils.castView(view, R.id.btn_send, "field 'mSendBtn'", Button.class);
        viewBtnSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These two layouts are only stored; they have no listeners to remove later.
        target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.ll_commit, "field 'mCommentLayout'", LinearLayout.class);
        target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'mParentLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NearbyDynamicFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRefreshLayout = null;
        target.mDynamicRecyclerView = null;
        target.mCommentEditText = null;
        target.mSendBtn = null;
        target.mCommentLayout = null;
        target.mParentLayout = null;

        ((TextView) viewEtComment).removeTextChangedListener(viewEtCommentTextWatcher);
        // The watcher has already been removed from the view before both references are dropped;
        // clearing them first would lose the instance needed for removal.
        viewEtCommentTextWatcher = null;
        viewEtComment = null;
        viewBtnSend.setOnClickListener(null);
        viewBtnSend = null;
    }
}

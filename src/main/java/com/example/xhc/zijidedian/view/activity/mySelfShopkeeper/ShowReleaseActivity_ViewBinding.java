/*
 * Binds ShowReleaseActivity's header buttons, edit field and picture grid from the inflated layout
 * into the activity's fields. It sends clicks on both header buttons to the activity's onClick,
 * and each completed text change to its afterTextChanged. It keeps the bound views and the watcher
 * so that unbind can detach the listeners and clear the activity's fields.
 */
package com.example.xhc.zijidedian.view.activity.mySelfShopkeeper;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;

public class ShowReleaseActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as cleared.
     */
    private ShowReleaseActivity target;
    private View headLeftView;
    private View headRightView;
    private View contentView;
    private TextWatcher contentWatcher;

    public ShowReleaseActivity_ViewBinding(final ShowReleaseActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails with the given description if the id is not in the layout.
        view = Utils.findRequiredView(source, R.id.head_left, "field 'mLeftView' and method 'onClick'");
        target.mLeftView = Utils.castView(view, R.id.head_left, "field 'mLeftView'", TextView.class);
        headLeftView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap on the publish button
        // is less likely to submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.head_right, "field 'mRightView' and method 'onClick'");
        target.mRightView = Utils.castView(view, R.id.head_right, "field 'mRightView'", TextView.class);
        headRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.et_content, "field 'mEditText' and method 'afterTextChanged'");
        target.mEditText = Utils.castView(view, R.id.et_content, "field 'mEditText'", EditText.class);
        contentView = view;
        // Only the after-change callback is forwarded. The other two are deliberately left empty.
        contentWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                target.afterTextChanged();
            }
        };
        ((TextView) view).addTextChangedListener(contentWatcher);
        // The grid only gets a field assignment and no listener, because the activity declares no
        // handler for it.
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_select_pic, "field 'mGridView'", GridView.class);
    }

    @Override
    public void unbind() {
        ShowReleaseActivity target = this.target;
        if (target == null) {
            // A second unbind call fails instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mLeftView = null;
        target.mRightView = null;
        target.mEditText = null;
        target.mGridView = null;

        // The click listeners and the text watcher are removed so that the views no longer
        // reference the cleared activity.
        headLeftView.setOnClickListener(null);
        headLeftView = null;
        headRightView.setOnClickListener(null);
        headRightView = null;
        ((TextView) contentView).removeTextChangedListener(contentWatcher);
        contentWatcher = null;
        contentView = null;
    }
}

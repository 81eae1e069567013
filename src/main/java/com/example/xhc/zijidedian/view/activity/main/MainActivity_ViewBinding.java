/*
 * Binds MainActivity's content frame and bottom radio group from the source view, and nulls both
 * on unbind, which throws if run twice.
 */
package com.example.xhc.zijidedian.view.activity.main;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;

/**
 * Binds MainActivity's fields and handlers to the views of its layout; unbind undoes it
 * (the form ButterKnife 8.8.1 generates).
 */
public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;
        // Fails at bind time, with the field name in the message, if main_frame_layout is absent
        // or is not a FrameLayout.
        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.main_frame_layout, "field 'mFrameLayout'", FrameLayout.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_bottom, "field 'mRadioGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Marks the binder as used up before the two fields are released.
        this.target = null;

        target.mFrameLayout = null;
        target.mRadioGroup = null;
    }
}

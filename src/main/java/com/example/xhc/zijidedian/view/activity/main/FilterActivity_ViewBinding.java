/*
 * Wires fourteen views of the filter screen into FilterActivity's fields by id, and clears all of
 * them again on unbind. The constructor and unbind form a pair. Each runs once, in that order, and
 * they share the held target: the constructor sets it and unbind nulls it, so a second unbind
 * throws instead of touching a released activity. No listeners are attached here, so unbinding
 * only drops field references.
 */
package com.example.xhc.zijidedian.view.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.xhc.zijidedian.R;
import com.example.xhc.zijidedian.view.weight.seekbar.RangeSeekBar;

/**
 * Binds FilterActivity's fields and handlers to the views of its layout; unbind undoes it
 * (the form ButterKnife 8.8.1 generates).
 */
public class FilterActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, which also uses it as a one-shot flag.
     */
    private FilterActivity target;

    public FilterActivity_ViewBinding(final FilterActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails at bind time with an error naming the field if the id is
        // missing from source or the view has another type. If the layout drops or retypes
        // range_seekbar, the failure shows here rather than later as a null field.
        target.mRangeSeekBar = Utils.findRequiredViewAsType(source, R.id.range_seekbar, "field 'mRangeSeekBar'", SeekBar.class);
        target.mManLinearLayout = Utils.findRequiredViewAsType(source, R.id.man_ll, "field 'mManLinearLayout'", LinearLayout.class);
        target.mWomanLinearLayout = Utils.findRequiredViewAsType(source, R.id.woman_ll, "field 'mWomanLinearLayout'", LinearLayout.class);
        target.mLimitlessLinearLayout = Utils.findRequiredViewAsType(source, R.id.limitless_ll, "field 'mLimitlessLinearLayout'", LinearLayout.class);
        target.mManImage = Utils.findRequiredViewAsType(source, R.id.iv_man, "field 'mManImage'", ImageView.class);
        target.mWomanImage = Utils.findRequiredViewAsType(source, R.id.iv_woman, "field 'mWomanImage'", ImageView.class);
        target.mLimitlessImage = Utils.findRequiredViewAsType(source, R.id.iv_limitless, "field 'mLimitlessImage'", ImageView.class);
        target.mManTexView = Utils.findRequiredViewAsType(source, R.id.tv_man, "field 'mManTexView'", TextView.class);
        target.mWomanTexView = Utils.findRequiredViewAsType(source, R.id.tv_woman, "field 'mWomanTexView'", TextView.class);
        target.mLimitlessTexView = Utils.findRequiredViewAsType(source, R.id.tv_limitless, "field 'mLimitlessTexView'", TextView.class);
        target.mRangeTextView = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'mRangeTextView'", TextView.class);
        target.mMinAgeTextView = Utils.findRequiredViewAsType(source, R.id.min_age, "field 'mMinAgeTextView'", TextView.class);
        target.mMaxAgeTextView = Utils.findRequiredViewAsType(source, R.id.max_age, "field 'mMaxAgeTextView'", TextView.class);
        // The age control is the custom RangeSeekBar, unlike the plain SeekBar bound for
        // range_seekbar. Changing either widget's type in the layout means changing the class here
        // too.
        target.mAgeSeeBar = Utils.findRequiredViewAsType(source, R.id.age_seekbar, "field 'mAgeSeeBar'", RangeSeekBar.class);
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared, so the nulling below can still reach the
        // activity.
        FilterActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the holder first makes this binder single-use: any later unbind sees null and
        // throws.
        this.target = null;

        target.mRangeSeekBar = null;
        target.mManLinearLayout = null;
        target.mWomanLinearLayout = null;
        target.mLimitlessLinearLayout = null;
        target.mManImage = null;
        target.mWomanImage = null;
        target.mLimitlessImage = null;
        target.mManTexView = null;
        target.mWomanTexView = null;
        target.mLimitlessTexView = null;
        target.mRangeTextView = null;
        target.mMinAgeTextView = null;
        target.mMaxAgeTextView = null;
        target.mAgeSeeBar = null;
    }
}

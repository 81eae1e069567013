/*
 * Tab label that switches between bold 18 sp for the selected tab and regular 15 sp otherwise; the
 * view keeps no selected state, so callers apply the matching method to every tab when selection
 * changes.
 */
package com.example.xhc.zijidedian.view.weight.discover;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 发现页的标签文字: 选中时粗体大字, 未选中时普通字
 */
public class DiscoverTypefaceTextView extends TextView {

    public DiscoverTypefaceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedStyle() {
        setTypeface(Typeface.DEFAULT_BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    public void setNormalStyle() {
        setTypeface(Typeface.DEFAULT);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
    }
}

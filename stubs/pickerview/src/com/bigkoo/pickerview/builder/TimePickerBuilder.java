// Stand-in for Android-PickerView 4.1.x (not served here): collects the options of a date picker
// and builds the TimePickerView. Only year, month and day can be picked.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

/**
 * Collects the picker options, each with a default, and hands them all to TimePickerView in
 * build().
 */
public class TimePickerBuilder {
    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private boolean[] mType = {true, true, true};
    private String mCancelText = "取消";
    private String mSubmitText = "确定";
    private boolean mCancelable = true;
    private Calendar mDate;
    private Calendar mStartDate;
    private Calendar mEndDate;
    private String[] mLabels = {"", "", ""};

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    /** 年、月、日、时、分、秒是否显示；这里只用到前三个 */
    public TimePickerBuilder setType(boolean[] type) {
        mType = type;
        return this;
    }

    public TimePickerBuilder setCancelText(String text) {
        mCancelText = text;
        return this;
    }

    public TimePickerBuilder setSubmitText(String text) {
        mSubmitText = text;
        return this;
    }

    /** 点对话框外面是否关闭 */
    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        mDate = date;
        return this;
    }

    /**
     * The hour, minute and second labels are dropped, because this picker only has date columns.
     */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        mLabels = new String[]{year, month, day};
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mContext, mListener, mType, mCancelText, mSubmitText, mCancelable,
                mDate, mStartDate, mEndDate, mLabels);
    }
}

// Stand-in for Android-PickerView 4.1.x (not served here): a dialog with year, month and day
// NumberPickers kept inside the range dates; the submit button reports the picked date.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Builds an AlertDialog of year, month and day NumberPickers whose month and day ranges follow the
 * chosen year and month within the range dates. Unlike the library's wheels, it has no time
 * columns and no custom layout.
 */
public class TimePickerView {
    private final AlertDialog mDialog;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    private final Calendar mStart;
    private final Calendar mEnd;

    public TimePickerView(Context context, final OnTimeSelectListener listener, boolean[] type,
                          String cancelText, String submitText, boolean cancelable, Calendar date,
                          Calendar startDate, Calendar endDate, String[] labels) {
        mStart = startDate != null ? startDate : yearStart(1900);
        mEnd = endDate != null ? endDate : yearStart(2100);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        mYear = addPicker(row, labels[0], type[0]);
        mMonth = addPicker(row, labels[1], type[1]);
        mDay = addPicker(row, labels[2], type[2]);
        mYear.setMinValue(mStart.get(Calendar.YEAR));
        mYear.setMaxValue(mEnd.get(Calendar.YEAR));

        Calendar selected = date != null ? date : Calendar.getInstance();
        if (selected.before(mStart)) selected = mStart;
        if (selected.after(mEnd)) selected = mEnd;
        mYear.setValue(selected.get(Calendar.YEAR));
        updateRanges();
        mMonth.setValue(selected.get(Calendar.MONTH) + 1);
        updateRanges();
        mDay.setValue(selected.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateRanges();
            }
        };
        mYear.setOnValueChangedListener(onChange);
        mMonth.setOnValueChangedListener(onChange);

        mDialog = new AlertDialog.Builder(context)
                .setView(row)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
                        // The view given is the dialog's submit button; the library passes the
                        // view handed to show(View) instead, which is null after show().
                        listener.onTimeSelect(picked.getTime(), mDialog.getButton(which));
                    }
                })
                .create();
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void show() {
        mDialog.show();
    }

    private static Calendar yearStart(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, 0, 1);
        return calendar;
    }

    private static NumberPicker addPicker(LinearLayout row, String label, boolean shown) {
        NumberPicker picker = new NumberPicker(row.getContext());
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        TextView text = new TextView(row.getContext());
        text.setText(label);
        picker.setVisibility(shown ? View.VISIBLE : View.GONE);
        text.setVisibility(shown ? View.VISIBLE : View.GONE);
        row.addView(picker);
        row.addView(text);
        return picker;
    }

    /** 月、日的范围随年、月变化，并且不超出起止日期 */
    private void updateRanges() {
        int year = mYear.getValue();
        boolean startYear = year == mStart.get(Calendar.YEAR);
        boolean endYear = year == mEnd.get(Calendar.YEAR);
        setRange(mMonth, startYear ? mStart.get(Calendar.MONTH) + 1 : 1, endYear ? mEnd.get(Calendar.MONTH) + 1 : 12);
        int month = mMonth.getValue();
        Calendar first = yearStart(year);
        first.set(Calendar.MONTH, month - 1);
        boolean startMonth = startYear && month == mStart.get(Calendar.MONTH) + 1;
        boolean endMonth = endYear && month == mEnd.get(Calendar.MONTH) + 1;
        setRange(mDay, startMonth ? mStart.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? mEnd.get(Calendar.DAY_OF_MONTH) : first.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private static void setRange(NumberPicker picker, int min, int max) {
        int value = picker.getValue();
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
    }
}

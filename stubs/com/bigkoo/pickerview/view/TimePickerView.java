/*
 * Built from framework NumberPickers inside an AlertDialog rather than the library's wheel views
 * in a bottom popup; each call to show() creates fresh pickers and a new dialog.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Stand-in for Android-PickerView 4.x TimePickerView: an AlertDialog with a year and a month NumberPicker (each shown
 * when setType turns it on), kept inside the range and starting at the date. Confirming calls onTimeSelect with the
 * first day of the picked month; cancelling calls the cancel listener.
 */
public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar date, startDate, endDate;
    private final View.OnClickListener cancelListener;
    private NumberPicker yearPicker, monthPicker;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date,
                          Calendar startDate, Calendar endDate, View.OnClickListener cancelListener) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.date = date;
        this.startDate = startDate;
        this.endDate = endDate;
        this.cancelListener = cancelListener;
    }

    public void show() {
        yearPicker = new NumberPicker(context);
        monthPicker = new NumberPicker(context);
        yearPicker.setMinValue(startDate.get(Calendar.YEAR));
        yearPicker.setMaxValue(endDate.get(Calendar.YEAR));
        yearPicker.setValue(Math.max(yearPicker.getMinValue(), Math.min(yearPicker.getMaxValue(), date.get(Calendar.YEAR))));
        setMonthRange(yearPicker.getValue());
        monthPicker.setValue(Math.max(monthPicker.getMinValue(), Math.min(monthPicker.getMaxValue(), date.get(Calendar.MONTH) + 1)));
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> setMonthRange(newVal));

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        // Only type[0] and type[1] are read, so day, hour, minute and second columns never appear,
        // unlike the library, which shows each column whose flag is set.
        if (type[0]) row.addView(yearPicker);
        if (type[1]) row.addView(monthPicker);

        new AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton("确定", (d, which) -> {
                    Calendar picked = Calendar.getInstance();
                    picked.clear();
                    picked.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
                    listener.onTimeSelect(picked.getTime(), null);
                })
                .setNegativeButton("取消", (d, which) -> {
                    if (cancelListener != null) cancelListener.onClick(((AlertDialog) d).getButton(which));
                })
                .show();
    }

    /** Months 1..12, cut to the range in its first and last year. */
    private void setMonthRange(int year) {
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(year == startDate.get(Calendar.YEAR) ? startDate.get(Calendar.MONTH) + 1 : 1);
        monthPicker.setMaxValue(year == endDate.get(Calendar.YEAR) ? endDate.get(Calendar.MONTH) + 1 : 12);
    }
}

/*
 * Inflates the two-button layout, sets the DateWheels to the given date and wires the buttons:
 * "no" only dismisses, and "yes" dismisses, then hands the wheels' year, month and day to the
 * listener. getCurrentTime reads the same wheels whenever it is called, so it gives their current
 * positions even before or without a confirm. Both paths read DateWheels, so they agree on what
 * the chosen date is.
 */
package com.hk1949.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.hk1949.doctor.R;

/**
 * Dialog with year, month and day wheels, opened on a "yyyyMMdd" date; confirming tells the
 * listener, which reads the date with getCurrentTime().
 */
public class MyDatePickerDialog extends Dialog {
    private final DateWheels wheels;
    private OnDataChangedListener mListener;

    public interface OnDataChangedListener {
        void onDataChanged(int year, int month, int day);
    }

    public static class DatePickBean extends DatePickerPopWindow.DatePickBean {
    }

    public MyDatePickerDialog(Context context, int theme, String date) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_double, null);
        // Full width but only as tall as the content, so the dialog's window does not cover the
        // whole screen height.
        setContentView(view, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wheels = new DateWheels(context, view);
        wheels.set(date);
        view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that shows it
                // again is not undone; the wheels are still readable after dismiss.
                dismiss();
                if (mListener != null) {
                    // Without a listener, confirming only closes the dialog; the choice can still
                    // be read later with getCurrentTime.
                    mListener.onDataChanged(wheels.year(), wheels.month(), wheels.day());
                }
            }
        });
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        mListener = listener;
    }

    /**
     * A new bean on each call, so a caller's copy does not change when the wheels move later.
     */
    public DatePickBean getCurrentTime() {
        DatePickBean bean = new DatePickBean();
        bean.year = wheels.year();
        bean.month = wheels.month();
        bean.day = wheels.day();
        return bean;
    }
}

package com.hk1949.doctor.widget;

import android.content.Context;

/**
 * Date popup for a measurement's day: "yyyyMMdd" followed by the time, of which the date is
 * picked.
 */
public class DatePickerPopWindow3 extends DatePickerPopWindow2 {
    public DatePickerPopWindow3(Context context, String date) {
        super(context, date);
    }
}

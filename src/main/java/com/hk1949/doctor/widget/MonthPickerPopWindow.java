package com.hk1949.doctor.widget;

import android.content.Context;

/**
 * Popup with year and month wheels; the start month is given as "yyyyMM...".
 */
public class MonthPickerPopWindow extends DatePickerPopWindow {

    public interface Callback extends DatePickerPopWindow.Callback {
    }

    public MonthPickerPopWindow(Context context, String date) {
        super(context, date, 10, 0, LAST_MONTH);
    }
}

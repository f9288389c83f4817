package com.hk1949.doctor.widget;

import android.content.Context;

/**
 * Popup with year, month and day wheels; the start date is "yyyyMMdd".
 */
public class DatePickerPopWindow2 extends DatePickerPopWindow {

    public interface Callback extends DatePickerPopWindow.Callback {
    }

    public static class DatePickBean extends DatePickerPopWindow.DatePickBean {
    }

    public DatePickerPopWindow2(Context context, String date) {
        this(context, date, 10, 10);
    }

    /**
     * The year wheel runs from yearsBefore years before this year to yearsAfter years after it.
     */
    public DatePickerPopWindow2(Context context, String date, int yearsBefore, int yearsAfter) {
        super(context, date, yearsBefore, yearsAfter, LAST_DAY);
    }

    @Override
    public DatePickBean getCurrentTime() {
        return super.getCurrentTime().copyTo(new DatePickBean());
    }
}

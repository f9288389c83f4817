package com.hk1949.doctor.widget;

import android.content.Context;

import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;

import java.util.Calendar;

/**
 * Popup with year and month wheels and a wheel of the weeks of that month; the start is given as
 * "yyyyMMdd".
 */
public class WeekPickerPopWindow extends DatePickerPopWindow {

    public interface Callback extends DatePickerPopWindow.Callback {
    }

    public WeekPickerPopWindow(Context context, String date) {
        super(context, date, 10, 0, LAST_DAY);
        Calendar calendar = Calendar.getInstance();
        if (date != null && date.length() >= 8) {
            calendar.set(getCurrentYear(), getCurrentMonth() - 1, Integer.parseInt(date.substring(6, 8)));
        }
        dayView.setViewAdapter(new NumericWheelAdapter(context, 1, 6, 1, "第%d周"));
        dayView.setCurrentItem(calendar.get(Calendar.WEEK_OF_MONTH) - 1);
    }

    /**
     * The week wheel stays as it is when the month changes.
     */
    @Override
    protected void updateDays() {
    }

    /**
     * 1-6, the week of the chosen month.
     */
    public int getCurrentWeek() {
        return dayView.getCurrentItem() + 1;
    }
}

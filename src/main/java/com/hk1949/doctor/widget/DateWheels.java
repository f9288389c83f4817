/*
 * Holds the three wheels of one dialog layout and maps between wheel indices and a date; the year
 * index counts from firstYear, and the month and day indices are one below their values. When a
 * scroll on the year or month wheel finishes, the day wheel is rebuilt with that month's length,
 * so set() moves year and month first and the day last. The constructor starts the wheels on
 * today.
 */
package com.hk1949.doctor.widget;

import android.content.Context;
import android.view.View;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.hk1949.doctor.R;

import java.util.Calendar;

/**
 * The year, month and day wheels of the date dialogs (layout dialog_choose_double): the year
 * wheel runs from 100 years ago to this year, the day wheel follows the month.
 */
class DateWheels {
    private final Context context;
    private final WheelView yearView;
    private final WheelView monthView;
    private final WheelView dayView;
    private final int firstYear;

    DateWheels(Context context, View root) {
        this.context = context;
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Fixed when the object is made; year() adds it back to the wheel index.
        firstYear = thisYear - 100;
        yearView = (WheelView) root.findViewById(R.id.wheelview1);
        monthView = (WheelView) root.findViewById(R.id.wheelview2);
        dayView = (WheelView) root.findViewById(R.id.wheelview3);
        // The "%02d" format shared by all wheels leaves four-digit years as they are.
        yearView.setViewAdapter(adapter(firstYear, thisYear, "年"));
        monthView.setViewAdapter(adapter(1, 12, "月"));
        OnWheelScrollListener daysFollow = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                updateDays();
            }
        };
        yearView.addScrollingListener(daysFollow);
        monthView.addScrollingListener(daysFollow);
        Calendar today = Calendar.getInstance();
        set(today.get(Calendar.YEAR) - firstYear, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH) - 1);
    }

    private NumericWheelAdapter adapter(int min, int max, String label) {
        NumericWheelAdapter adapter = new NumericWheelAdapter(context, min, max, 1, "%02d");
        adapter.setLabel(label);
        return adapter;
    }

    /**
     * Wheel indices: the year from 100 years ago, the month and day from 0.
     */
    void set(int yearIndex, int monthIndex, int dayIndex) {
        yearView.setCurrentItem(yearIndex);
        monthView.setCurrentItem(monthIndex);
        // The day adapter must match the new month before the day index is applied.
        updateDays();
        dayView.setCurrentItem(dayIndex);
    }

    /**
     * "yyyyMMdd"; a text that does not parse leaves the wheels as they are.
     */
    void set(String date) {
        // Only the first eight characters are read, so any time after them is ignored; all eight
        // must be digits.
        if (date != null && date.length() >= 8 && date.substring(0, 8).matches("\\d{8}")) {
            set(Integer.parseInt(date.substring(0, 4)) - firstYear, Integer.parseInt(date.substring(4, 6)) - 1,
                    Integer.parseInt(date.substring(6, 8)) - 1);
        }
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year(), month() - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Keeps the previous day index, clamped below: index 30 (the 31st) moved to April becomes
        // 29 (the 30th).
        int day = dayView.getCurrentItem();
        dayView.setViewAdapter(adapter(1, days, "日"));
        dayView.setCurrentItem(Math.min(day, days - 1));
    }

    int year() {
        return firstYear + yearView.getCurrentItem();
    }

    /**
     * 1-12.
     */
    int month() {
        return monthView.getCurrentItem() + 1;
    }

    int day() {
        // Plus one because day indices start at 0 for the 1st.
        return dayView.getCurrentItem() + 1;
    }
}

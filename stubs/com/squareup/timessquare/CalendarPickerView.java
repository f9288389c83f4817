/*
 * Stand-in for the month picker of the android-times-square library as this app's fork of it
 * has it (init with a third flag, a public validateAndUpdate): a scrolling list of the months
 * between two dates, each a grid of its days; tapping a day selects it and tells the listener.
 * It takes the place of the library's class.
 */
package com.squareup.timessquare;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

public class CalendarPickerView extends ListView {
    public enum SelectionMode {
        SINGLE, MULTIPLE, RANGE
    }

    public interface OnDateSelectedListener {
        void onDateSelected(Date date);

        void onDateUnselected(Date date);
    }

    private final Calendar min = Calendar.getInstance();
    private final Calendar max = Calendar.getInstance();
    private Calendar selected;
    private int months;
    private OnDateSelectedListener listener;
    private final MonthAdapter adapter = new MonthAdapter();

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public class FluentInitializer {
        /**
         * The mode is ignored and selection stays single; the library stores it as the picker's
         * selection mode.
         */
        public FluentInitializer inMode(SelectionMode mode) {
            return this;
        }

        /**
         * No range check here; the library throws IllegalArgumentException for a selected date
         * outside minDate to maxDate.
         */
        public FluentInitializer withSelectedDate(Date date) {
            selected = Calendar.getInstance();
            selected.setTime(date);
            validateAndUpdate();
            setSelection(monthsBetween(min, selected));
            return this;
        }
    }

    /** The months from minDate's to the one before maxDate's. */
    public FluentInitializer init(Date minDate, Date maxDate, boolean displayOnly) {
        // No argument checks here; the library throws IllegalArgumentException for a null date or
        // a minDate after maxDate.
        min.setTime(minDate);
        max.setTime(maxDate);
        months = Math.max(1, monthsBetween(min, max));
        setAdapter(adapter);
        return new FluentInitializer();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public Date getSelectedDate() {
        return selected == null ? null : selected.getTime();
    }

    /** Redraws the months. */
    public void validateAndUpdate() {
        adapter.notifyDataSetChanged();
    }

    private static int monthsBetween(Calendar from, Calendar to) {
        return (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
    }

    private class MonthAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return months;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Calendar month = (Calendar) min.clone();
            month.set(Calendar.DAY_OF_MONTH, 1);
            month.add(Calendar.MONTH, position);
            LinearLayout view = new LinearLayout(getContext());
            view.setOrientation(LinearLayout.VERTICAL);
            TextView title = new TextView(getContext());
            title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 16, 0, 16);
            view.addView(title);
            GridLayout days = new GridLayout(getContext());
            days.setColumnCount(7);
            // Weeks always start on Sunday here, while the library starts them on the locale's
            // first day of the week.
            int blanks = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            int width = getWidth() > 0 ? getWidth() / 7 : 100;
            for (int i = 0; i < blanks; i++) {
                days.addView(new View(getContext()), width, 1);
            }
            int count = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            for (int day = 1; day <= count; day++) {
                final Calendar date = (Calendar) month.clone();
                date.set(Calendar.DAY_OF_MONTH, day);
                TextView cell = new TextView(getContext());
                cell.setText(String.valueOf(day));
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 16, 0, 16);
                boolean isSelected = selected != null && selected.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                        && selected.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR);
                cell.setBackgroundColor(isSelected ? Color.rgb(0x1E, 0x88, 0xE5) : Color.TRANSPARENT);
                cell.setTextColor(isSelected ? Color.WHITE : Color.DKGRAY);
                // Any shown day takes a tap here, even one outside minDate to maxDate; the library
                // makes those days unselectable.
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Calendar previous = selected;
                        selected = date;
                        validateAndUpdate();
                        if (listener != null) {
                            if (previous != null) {
                                listener.onDateUnselected(previous.getTime());
                            }
                            listener.onDateSelected(date.getTime());
                        }
                    }
                });
                days.addView(cell, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            view.addView(days);
            return view;
        }
    }
}

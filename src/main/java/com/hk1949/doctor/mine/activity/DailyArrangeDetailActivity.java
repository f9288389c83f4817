/*
 * Shows a week-strip calendar and the events stored for the selected day. initCalendar fills the
 * activity's today, selected and min Calendars, which are then shared as the same objects with
 * CalendarPagerAdapter. Tapping a day changes selected in place, redraws the pages and calls back
 * to loadEvents. loadEvents queries DailyEventDBManager for the selected day's span and rebuilds
 * two lists kept in step, the events and their display rows. It also runs on each onResume, so
 * events added on the other screens show on return.
 */
package com.hk1949.doctor.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.db.DailyEventDBManager;
import com.hk1949.doctor.mine.dailyarrage.Event;
import com.hk1949.doctor.utils.CalendarUtil;
import com.hk1949.doctor.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One day of the daily arrangement: a pager of weeks to pick the day ("selected", milliseconds)
 * and that day's events; an event opens for reading, the add button makes a new one that day.
 */
public class DailyArrangeDetailActivity extends BaseActivity {
    private final Calendar today = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    /**
     * min is the first day of page 0, and max is the day after the last page's last day;
     * initCalendar sets both.
     */
    private final Calendar min = Calendar.getInstance();
    private final Calendar max = Calendar.getInstance();
    /**
     * events and rows share indices, so a tapped row's position picks its event.
     */
    private final List<Event> events = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ViewPager vpCalendar;
    private TextView tvDate;

    /**
     * Sets today to now, the selected day, and the weeks shown: a year back and a year on, whole
     * weeks from Sunday. Returns the number of days and of weeks.
     */
    public static int[] initCalendar(Calendar today, Calendar selected, Calendar max, Calendar min, Calendar calendar,
                                     int totalWeeks, int totalDays, SimpleDateFormat sdf, long selectedTime) {
        today.setTimeInMillis(System.currentTimeMillis());
        selected.setTimeInMillis(selectedTime);
        calendar.setTimeInMillis(selectedTime);
        // min starts from the beginning of today, so each page's days start at that time of day.
        min.setTimeInMillis(CalendarUtil.getBeginOfDayInMills(today));
        min.add(Calendar.YEAR, -1);
        // Moves min to the Sunday of its week, as the Calendar defines the week, so page 0 starts
        // on a Sunday; in a Sunday-first week, a Wednesday a year back moves three days earlier.
        min.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        max.setTimeInMillis(min.getTimeInMillis());
        // 104 weeks is about two years, so max falls roughly a year after today.
        max.add(Calendar.WEEK_OF_YEAR, 104);
        // Rounding the day count absorbs an hour gained or lost across a daylight-saving change:
        // 104 weeks give 728 days, and 728 / 7 gives 104 weeks.
        totalDays = (int) Math.round((max.getTimeInMillis() - min.getTimeInMillis()) / 86400000d);
        totalWeeks = totalDays / 7;
        // The totalWeeks and totalDays arguments change only locally, so callers read the counts
        // from this array.
        return new int[]{totalDays, totalWeeks};
    }

    /**
     * The weeks from min on, one page each: seven days, today and the selected day marked; a tapped
     * day becomes the selected one.
     */
    public static class CalendarPagerAdapter extends PagerAdapter {
        public interface OnCalendarPagerAdapterListener {
            void onSetCurrentItem(int position);
        }

        private final Context context;
        private final int totalWeeks;
        private final Calendar min;
        private final Calendar today;
        private final Calendar selected;
        private final OnCalendarPagerAdapterListener listener;

        public CalendarPagerAdapter(Context context, int totalWeeks, Calendar min, Calendar max, Calendar today,
                                    Calendar selected, OnCalendarPagerAdapterListener listener) {
            this.context = context;
            this.totalWeeks = totalWeeks;
            this.min = min;
            this.today = today;
            this.selected = selected;
            this.listener = listener;
        }

        /** The page of the week holding the day. */
        public int weekOf(Calendar day) {
            // Counts days from min to the start of the given day, rounded, then whole weeks: days
            // 0 to 6 after min are on page 0, and a day 10 days after min is on page 1.
            return (int) (Math.round((CalendarUtil.getBeginOfDayInMills(day) - min.getTimeInMillis()) / 86400000d) / 7);
        }

        @Override
        public int getCount() {
            return totalWeeks;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every page, so the selection and
            // today colours are redrawn.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LinearLayout week = new LinearLayout(context);
            for (int i = 0; i < 7; i++) {
                // A clone, so adding days never moves min itself; adding to DAY_OF_MONTH carries
                // over into later months and years.
                final Calendar day = (Calendar) min.clone();
                day.add(Calendar.DAY_OF_MONTH, position * 7 + i);
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(0, 24, 0, 24);
                cell.setText(DateUtil.getWeekDay(day.getTimeInMillis()) + "\n" + day.get(Calendar.DAY_OF_MONTH));
                boolean isSelected = CalendarUtil.isSameDay(day.getTimeInMillis(), selected.getTimeInMillis());
                // Selection takes precedence over today: the selected day is white on blue, today
                // (when not selected) is green, and other days are dark gray.
                cell.setTextColor(isSelected ? Color.WHITE
                        : CalendarUtil.isSameDay(day.getTimeInMillis(), today.getTimeInMillis()) ? Color.rgb(0x43, 0xA0, 0x47) : Color.DKGRAY);
                cell.setBackgroundColor(isSelected ? Color.rgb(0x1E, 0x88, 0xE5) : Color.TRANSPARENT);
                cell.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selected is the activity's own Calendar, so loadEvents reads this change
                        // next.
                        selected.setTimeInMillis(day.getTimeInMillis());
                        notifyDataSetChanged();
                        listener.onSetCurrentItem(position);
                    }
                });
                // Zero width with weight 1 gives the seven cells equal shares of the row.
                week.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            container.addView(week);
            return week;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages removed here are made afresh in instantiateItem when the pager needs them
            // again.
            container.removeView((View) object);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_arrange_detail);
        setTitle("日常安排");
        setLeftImageButtonListener(finishActivity);
        vpCalendar = (ViewPager) findViewById(R.id.vp_calendar);
        tvDate = (TextView) findViewById(R.id.tv_date);
        ListView lvEvents = (ListView) findViewById(R.id.lv_events);
        // A scratch Calendar and zeros go in, and only the returned week count at index 1 is used;
        // without a "selected" extra, the current time is selected.
        int totalWeeks = initCalendar(today, selected, max, min, Calendar.getInstance(), 0, 0,
                new SimpleDateFormat("yyyy-MM-dd"), getIntent().getLongExtra("selected", System.currentTimeMillis()))[1];
        final CalendarPagerAdapter calendarAdapter = new CalendarPagerAdapter(this, totalWeeks, min, max, today, selected,
                new CalendarPagerAdapter.OnCalendarPagerAdapterListener() {
                    @Override
                    public void onSetCurrentItem(int position) {
                        // The position is not needed, since selected already holds the tapped day.
                        loadEvents();
                    }
                });
        vpCalendar.setAdapter(calendarAdapter);
        // Opens the pager on the page that contains the selected day.
        vpCalendar.setCurrentItem(calendarAdapter.weekOf(selected));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        lvEvents.setAdapter(adapter);
        lvEvents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(getActivity(), ShowDailyEventActivity.class)
                        .putExtra("event_id", events.get(position).id));
            }
        });
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new event's day is passed as the selected day's milliseconds.
                startActivity(new Intent(getActivity(), AddOrEditDailyEventActivity.class)
                        .putExtra("selectedDate", selected.getTimeInMillis()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start too, after onCreate, and again after returning from the event
        // screens.
        loadEvents();
    }

    private void loadEvents() {
        // The header shows the selected date with its weekday and is refreshed on every load.
        tvDate.setText(DateUtil.getFormatDate(selected.getTimeInMillis(), "yyyy年MM月dd日") + " "
                + DateUtil.getWeekDay(selected.getTimeInMillis()));
        events.clear();
        rows.clear();
        // The query spans the start to the end of the selected day, so only that day's events are
        // listed.
        events.addAll(DailyEventDBManager.getInstance(this).queryEventsByDuration(
                CalendarUtil.getBeginOfDayInMills(selected), CalendarUtil.getEndOfDayInMills(selected)));
        for (Event event : events) {
            // isWholeDay 1 shows 全天; any other value shows start and end as HH:mm, followed by
            // hintText.
            rows.add((event.isWholeDay == 1 ? "全天" : DateUtil.getFormatDate(event.startTime, "HH:mm") + "-"
                    + DateUtil.getFormatDate(event.endTime, "HH:mm")) + "  " + event.hintText);
        }
        adapter.notifyDataSetChanged();
    }
}

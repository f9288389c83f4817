/*
 * Builds five wheels from wheel_date_picker and shows as many as the last level allows, sets them
 * from the start text, and rebuilds the day wheel whenever a year or month scroll finishes. The
 * selection lives only in the wheel indices: the year index is counted from firstYear, month and
 * day indices are one below their values, and hour and minute equal theirs. getCurrentTime turns
 * the indices into a DatePickBean, and the buttons either call the Callback or dismiss the popup.
 */
package com.hk1949.doctor.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.hk1949.doctor.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Popup with year, month and day wheels, and hour and minute wheels unless in day mode. The start
 * date is given as "yyyyMMdd", optionally followed by "HHmm". Read the selection with
 * getCurrentTime().
 */
public class DatePickerPopWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Ordered levels compared with >=: LAST_MINUTE shows every wheel, LAST_DAY hides hour and
     * minute, and LAST_MONTH would also hide the day.
     */
    protected static final int LAST_MONTH = 1;
    protected static final int LAST_DAY = 2;
    protected static final int LAST_MINUTE = 4;

    protected Context context;
    protected WheelView yearView;
    protected WheelView monthView;
    protected WheelView dayView;
    protected WheelView hourView;
    protected WheelView minView;
    protected final int firstYear;
    private Callback mCallback;

    public interface Callback {
        void yes();

        void cancel();
    }

    /**
     * A picked date; month is 1-12.
     */
    public static class DatePickBean implements Cloneable {
        /**
         * Public fields; the 1-based month is turned into Calendar's 0-based month in getTime.
         */
        public int year, month, day, hour, minute;

        public Date getTime() {
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes seconds and milliseconds, so beans with equal fields give equal
            // Dates.
            calendar.clear();
            // Calendar is lenient by default, so a day past the month's end rolls over, e.g. 31
            // April becomes 1 May.
            calendar.set(year, month - 1, day, hour, minute);
            return calendar.getTime();
        }

        /**
         * The date alone, "yyyy-MM-dd".
         */
        public String getDate() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(getTime());
        }

        /**
         * The date unpadded, e.g. "2016-3-8".
         */
        public String getDate2() {
            return year + "-" + month + "-" + day;
        }

        @Override
        public String toString() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(getTime());
        }

        @Override
        public DatePickBean clone() {
            try {
                return (DatePickBean) super.clone();
            } catch (CloneNotSupportedException e) {
                // Cannot be reached, as the class implements Cloneable.
                throw new AssertionError(e);
            }
        }

        /**
         * Copies the fields into a subclass instance; DatePickerPopWindow2 uses it to return its
         * own bean type.
         */
        protected <T extends DatePickBean> T copyTo(T bean) {
            bean.year = year;
            bean.month = month;
            bean.day = day;
            bean.hour = hour;
            bean.minute = minute;
            return bean;
        }
    }

    public DatePickerPopWindow(Context context, String date, boolean isChooseEndTime, boolean dayMode) {
        // Ten years on either side of this year.
        this(context, date, 10, 10, dayMode ? LAST_DAY : LAST_MINUTE);
        ((TextView) getContentView().findViewById(R.id.tv_title)).setText(isChooseEndTime ? "结束时间" : "开始时间");
    }

    /**
     * The year wheel runs from yearsBefore years before this year to yearsAfter years after it;
     * the wheels up to "last" are shown.
     */
    protected DatePickerPopWindow(Context context, String date, int yearsBefore, int yearsAfter, int last) {
        this.context = context;
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Index 0 of the year wheel; every year index is an offset from it.
        firstYear = thisYear - yearsBefore;
        View view = LayoutInflater.from(context).inflate(R.layout.wheel_date_picker, null);
        yearView = wheel(view, R.id.yearView, new NumericWheelAdapter(context, firstYear, thisYear + yearsAfter, 1, "%d"), "年");
        monthView = wheel(view, R.id.monthView, new NumericWheelAdapter(context, 1, 12, 1, "%02d"), "月");
        // No adapter yet; updateDays installs one once the year and month are known.
        dayView = wheel(view, R.id.dayView, null, "日");
        hourView = wheel(view, R.id.hourView, new NumericWheelAdapter(context, 0, 23, 1, "%02d"), "时");
        minView = wheel(view, R.id.minView, new NumericWheelAdapter(context, 0, 59, 1, "%02d"), "分");
        // Day, hour and minute wheels are shown or hidden by the level; year and month are always
        // shown.
        dayView.setVisibility(last >= LAST_DAY ? View.VISIBLE : View.GONE);
        hourView.setVisibility(last >= LAST_MINUTE ? View.VISIBLE : View.GONE);
        minView.setVisibility(last >= LAST_MINUTE ? View.VISIBLE : View.GONE);
        OnWheelScrollListener daysFollow = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The day count depends only on year and month, so both wheels share this
                // listener.
                updateDays();
            }
        };
        yearView.addScrollingListener(daysFollow);
        monthView.addScrollingListener(daysFollow);
        // Runs after all wheels exist and their adapters are set, since it moves their indices and
        // builds the day adapter.
        setSelection(date);

        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        Button btnYes = (Button) view.findViewById(R.id.btn_yes);
        btnCancel.setOnClickListener(this);
        btnYes.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        setFocusable(true);
    }

    private WheelView wheel(View root, int id, NumericWheelAdapter adapter, String label) {
        WheelView wheel = (WheelView) root.findViewById(id);
        if (adapter != null) {
            adapter.setLabel(label);
            wheel.setViewAdapter(adapter);
        }
        // Each wheel shows five rows at a time.
        wheel.setVisibleItems(5);
        return wheel;
    }

    /**
     * "yyyyMMdd[HHmm]"; a text that is too short leaves today.
     */
    private void setSelection(String date) {
        Calendar now = Calendar.getInstance();
        int[] parts = {now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)};
        int[] ends = {4, 6, 8, 10, 12};
        // Each field is read only if the text reaches its end: "20160308" sets 2016, month 3, day
        // 8 and keeps the current hour and minute; "2016" alone changes only the year.
        for (int i = 0; date != null && i < ends.length && date.length() >= ends[i]; i++) {
            parts[i] = Integer.parseInt(date.substring(i == 0 ? 0 : ends[i - 1], ends[i]));
        }
        yearView.setCurrentItem(parts[0] - firstYear);
        monthView.setCurrentItem(parts[1] - 1);
        // Builds the day adapter for the chosen month before the day index is set; on the first
        // call dayView has no adapter.
        updateDays();
        dayView.setCurrentItem(parts[2] - 1);
        hourView.setCurrentItem(parts[3]);
        minView.setCurrentItem(parts[4]);
    }

    /**
     * The day wheel holds the days of the chosen month.
     */
    protected void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Day 1 keeps the date valid for any month; February 2016 then gives 29 days.
        calendar.set(getCurrentYear(), getCurrentMonth() - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = dayView.getCurrentItem();
        NumericWheelAdapter adapter = new NumericWheelAdapter(context, 1, days, 1, "%02d");
        adapter.setLabel("日");
        dayView.setViewAdapter(adapter);
        // Keeps the old day index within the new month: index 30 (the 31st) moved to February 2015
        // becomes 27 (the 28th).
        dayView.setCurrentItem(Math.min(day, days - 1));
    }

    public int getCurrentYear() {
        return firstYear + yearView.getCurrentItem();
    }

    /**
     * 1-12.
     */
    public int getCurrentMonth() {
        return monthView.getCurrentItem() + 1;
    }

    public DatePickBean getCurrentTime() {
        DatePickBean bean = new DatePickBean();
        bean.year = getCurrentYear();
        bean.month = getCurrentMonth();
        bean.day = dayView.getCurrentItem() + 1;
        // Hidden time wheels leave hour and minute at 0, so beans picked in day mode are at
        // midnight.
        if (hourView.getVisibility() == View.VISIBLE) {
            bean.hour = hourView.getCurrentItem();
            bean.minute = minView.getCurrentItem();
        }
        return bean;
    }

    /**
     * With a callback set, the buttons call it and it must dismiss the popup; without one they
     * only dismiss.
     */
    public void setCallBack(Callback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        if (mCallback == null) {
            dismiss();
        } else if (v.getId() == R.id.btn_yes) {
            mCallback.yes();
        } else {
            mCallback.cancel();
        }
    }
}

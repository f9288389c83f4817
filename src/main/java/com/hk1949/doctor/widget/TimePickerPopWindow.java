/*
 * Shows a popup with two hour and minute wheel pairs for choosing a start time and an end time,
 * with minutes in 15-minute steps. The constructor stores the four starting values and then builds
 * the window, which inflates the layout, looks up the wheels and buttons, and places each wheel on
 * its starting value. getCurrentTime reads the wheel positions back into a TimePickBean. Both
 * buttons call the Callback when one is set, and dismiss the popup themselves only when none is
 * set.
 */
package com.hk1949.doctor.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.hk1949.doctor.R;

import java.util.Calendar;
import java.util.Date;

public class TimePickerPopWindow extends PopupWindow implements View.OnClickListener {
    private View dateView;
    private WheelView minView1;
    private WheelView minView2;
    private WheelView hourView1;
    private WheelView hourView2;
    Button btn_cancel;
    Button btn_yes;
    private LayoutInflater mInflater;
    boolean dayMode;
    /**
     * Added to all four wheels, but both methods are empty, so scrolling changes nothing; the
     * selection is only read when getCurrentTime is called.
     */
    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {

        }
    };
    private Context context;
    boolean isChooseEndTime;
    Callback mCallback;
    private int curYear;
    private int curMonth;
    /**
     * Starting times from the constructor; they only position the wheels in initWheel, and later
     * choices are read from the wheels, not from these fields.
     */
    int startHour, startMin, endHour, endMin;
    private Date date;
    private String startTime;

    /**
     * Called by the cancel and confirm buttons. Once a callback is set, the buttons no longer
     * dismiss the popup, so the implementation must call dismiss itself if the popup should close.
     */
    public interface Callback {
        void yes();

        void cancel();
    }

    public static class TimePickBean implements Cloneable {
        public int startHour, startMin, endHour, endMin;

        @Override
        public String toString() {
            // Pads minutes below 10 with a zero but leaves hours unpadded, e.g. 8, 0, 17, 30 gives
            // "8:00 ———— 17:30".
            return startHour + ":" + (startMin < 10 ? "0" + startMin : startMin) + " ———— " + endHour + ":" + (endMin < 10 ? "0" + endMin : endMin);
        }

        /**
         * Field-by-field copy from Object.clone; all fields are ints, so the copy does not share
         * state with the original.
         */
        @Override
        public TimePickBean clone() {
            TimePickBean o = null;
            try {
                o = (TimePickBean) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return o;
        }


    }

    public TimePickerPopWindow(Context context, int startHour, int startMin, int endHour, int endMin) {
        this.context = context;
        this.startHour = startHour;
        this.startMin = startMin;
        this.endHour = endHour;
        this.endMin = endMin;
        // Must run after the four times are assigned, because initWheel uses them to position the
        // wheels.
        initWindow();
    }


    private void initWindow() {
        mInflater = LayoutInflater.from(context);
        dateView = mInflater.inflate(R.layout.wheel_time1_time2_picker, null);
        minView1 = (WheelView) dateView.findViewById(R.id.minView1);
        minView2 = (WheelView) dateView.findViewById(R.id.minView2);
        hourView1 = (WheelView) dateView.findViewById(R.id.hourView1);
        hourView2 = (WheelView) dateView.findViewById(R.id.hourView2);
        btn_cancel = (Button) dateView.findViewById(R.id.btn_cancel);
        btn_yes = (Button) dateView.findViewById(R.id.btn_yes);
        initWheel();
    }

    private void initWheel() {
        Calendar c = Calendar.getInstance();
        curYear = c.get(Calendar.YEAR);
        curMonth = c.get(Calendar.MONTH) + 1; //通过Calendar算出的月数要+1

        // Hours run 0 to 23 in steps of 1, so a wheel index equals the hour itself.
        NumericWheelAdapter np1 = new NumericWheelAdapter(context, 0, 23, 1, "%02d");
        np1.setLabel("时");
        hourView1.setViewAdapter(np1);
        hourView1.setCyclic(true);
        hourView1.setVisibleItems(7);
        hourView1.addScrollingListener(scrollListener);

        // Minutes are 0, 15, 30 and 45, so the wheel index is minute / 15 and the minute is index
        // * 15.
        NumericWheelAdapter np2 = new NumericWheelAdapter(context, 0, 45, 15, "%02d");
        np2.setLabel("分");
        minView1.setViewAdapter(np2);
        minView1.setCyclic(true);
        minView1.setVisibleItems(7);
        minView1.addScrollingListener(scrollListener);

        NumericWheelAdapter np3 = new NumericWheelAdapter(context, 0, 23, 1, "%02d");
        np3.setLabel("时");
        hourView2.setViewAdapter(np3);
        hourView2.setCyclic(true);
        hourView2.setVisibleItems(7);
        hourView2.addScrollingListener(scrollListener);

        NumericWheelAdapter np4 = new NumericWheelAdapter(context, 0, 45, 15, "%02d");
        np4.setLabel("分");
        minView2.setViewAdapter(np4);
        minView2.setCyclic(true);
        minView2.setVisibleItems(7);
        minView2.addScrollingListener(scrollListener);
        // Integer division rounds a minute down to its quarter, e.g. startMin 40 gives index 2,
        // which shows 30.
        hourView1.setCurrentItem(startHour);
        hourView2.setCurrentItem(endHour);
        minView1.setCurrentItem(startMin / 15);
        minView2.setCurrentItem(endMin / 15);
        // Full width, only as tall as its content, with an opaque white background; setFocusable
        // makes the popup take input focus while it is shown.
        setContentView(dateView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        this.setBackgroundDrawable(dw);
        this.setFocusable(true);
        btn_cancel.setOnClickListener(this);
        btn_yes.setOnClickListener(this);
    }

    public TimePickBean getCurrentTime() {
        TimePickBean bean = new TimePickBean();
        bean.startHour = hourView1.getCurrentItem();
        // Turns the index back into minutes, e.g. index 3 gives 45.
        bean.startMin = minView1.getCurrentItem() * 15;
        bean.endHour = hourView2.getCurrentItem();
        bean.endMin = minView2.getCurrentItem() * 15;
        return bean;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_cancel:
                // With no callback, either button simply closes the popup.
                if (mCallback != null) {
                    mCallback.cancel();
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_yes:
                if (mCallback != null) {
                    mCallback.yes();
                } else {
                    dismiss();
                }
                break;
            default:
                break;
        }

    }

    public void setCallBack(Callback callback) {
        mCallback = callback;
    }

}

/*
 * Shows a popup with one cyclic wheel listing the seven weekdays from Monday to Sunday. The
 * constructor takes a 1-based day number and puts the wheel on index number - 1. getNumber returns
 * the current index + 1 in a NumberPickBean. The cancel and confirm buttons call the Callback when
 * one is set, and dismiss the popup only when none is set.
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
import com.byl.datepicker.wheelview.adapter.ArrayWheelAdapter;
import com.hk1949.doctor.R;

public class WeekDayPickerPopWindow extends PopupWindow implements View.OnClickListener {
    private View dateView;
    private WheelView numView1;
    Button btn_cancel;
    Button btn_yes;
    private LayoutInflater mInflater;
    boolean dayMode;
    /**
     * Index 0 is Monday and index 6 is Sunday, so day number 1 means Monday and 7 means Sunday.
     */
    String[] weekdays = {"每周一","每周二", "每周三", "每周四", "每周五", "每周六", "每周日"};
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

    /**
     * Starting day from the constructor, expected to be 1 to 7; it is used only to position the
     * wheel.
     */
    int number;


    /**
     * Once set, the buttons stop dismissing the popup, so the implementation must close it itself.
     */
    public interface Callback {
        void yes();

        void cancel();
    }

    public static class NumberPickBean implements Cloneable {
        public int number;
    }


    public WeekDayPickerPopWindow(Context context, int number) {
        this.context = context;
        this.number = number;
        initWindow();
    }


    private void initWindow() {
        mInflater = LayoutInflater.from(context);
        dateView = mInflater.inflate(R.layout.wheel_number_picker, null);
        numView1 = (WheelView) dateView.findViewById(R.id.numView1);
        btn_cancel = (Button) dateView.findViewById(R.id.btn_cancel);
        btn_yes = (Button) dateView.findViewById(R.id.btn_yes);
        initWheel();
    }

    private void initWheel() {

        ArrayWheelAdapter np1 = new ArrayWheelAdapter(context,weekdays);
        numView1.setViewAdapter(np1);
        numView1.setCyclic(true);
        numView1.setVisibleItems(7);
        numView1.addScrollingListener(scrollListener);

        // Turns the 1-based day into a 0-based index, e.g. 3 gives index 2, which is Wednesday.
        numView1.setCurrentItem(number - 1);
        setContentView(dateView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        this.setBackgroundDrawable(dw);
        this.setFocusable(true);
        btn_cancel.setOnClickListener(this);
        btn_yes.setOnClickListener(this);
    }

    public NumberPickBean getNumber() {
        NumberPickBean bean = new NumberPickBean();
        // Turns the 0-based index back into a 1-based day, e.g. index 6 gives 7, Sunday.
        bean.number = numView1.getCurrentItem() + 1;
        return bean;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_cancel:
                // With no callback, either button just closes the popup.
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

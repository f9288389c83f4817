package com.hk1949.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.hk1949.doctor.R;

/**
 * Dialog with year, month and day wheels for a birthday, from 100 years ago to this year;
 * confirming hands the date (month 1-12) to the callback.
 */
public class BirthdayPickerDialog extends Dialog {
    private final DateWheels wheels;
    private CallBack mCallBack;

    public interface CallBack {
        void chooseBirthday(int year, int month, int day);
    }

    public BirthdayPickerDialog(Context context) {
        super(context, R.style.dialog_warn);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_double, null);
        setContentView(view, new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wheels = new DateWheels(context, view);
        view.findViewById(R.id.btn_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCallBack != null) {
                    mCallBack.chooseBirthday(wheels.year(), wheels.month(), wheels.day());
                }
            }
        });
    }

    /**
     * Wheel indices: the year counted from 100 years ago, the month and the day from 0.
     */
    public void setWheel(int yearIndex, int monthIndex, int dayIndex) {
        wheels.set(yearIndex, monthIndex, dayIndex);
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }
}

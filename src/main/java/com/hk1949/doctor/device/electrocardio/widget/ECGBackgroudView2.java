package com.hk1949.doctor.device.electrocardio.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.hk1949.doctor.event.ECGOnCaculateHeightFinish2;

/**
 * The ECG paper behind a recorded wave: a strip of 100 dp holds 5 squares.
 */
public class ECGBackgroudView2 extends ECGBackgroudView {
    public ECGBackgroudView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int strip = Math.round(100 * getResources().getDisplayMetrics().density);
        ECGGrid.measured(strip, 5, new ECGOnCaculateHeightFinish2());
    }
}

package com.hk1949.doctor.device.electrocardio.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scatter plot of the successive RR differences.
 */
public class ECGHeartRateView extends ECGPointsView {
    public ECGHeartRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

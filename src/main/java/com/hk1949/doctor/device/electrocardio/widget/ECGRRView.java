package com.hk1949.doctor.device.electrocardio.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The scatter plot of the RR intervals (each against the next).
 */
public class ECGRRView extends ECGPointsView {
    public ECGRRView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.hk1949.doctor.device.electrocardio.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The standard pulse beside a recorded wave.
 */
public class ECGStandardView2 extends ECGStandardView {
    public ECGStandardView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

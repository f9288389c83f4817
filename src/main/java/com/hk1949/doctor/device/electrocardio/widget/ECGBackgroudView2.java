package com.hk1949.doctor.device.electrocardio.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The ECG paper behind a recorded wave.
 */
public class ECGBackgroudView2 extends ECGBackgroudView {
    public ECGBackgroudView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.hk1949.doctor.followup.bloodpressure.device;

import android.content.Context;

/**
 * A blood-pressure meter the phone talks to.
 */
public abstract class BloodPressureDevice {
    /**
     * A measurement: systolic and diastolic pressure (mmHg) and pulse (per minute).
     */
    public interface OnMeasureListener {
        void onMeasure(int sbp, int dbp, int pulse);
    }

    public abstract void connect(Context context, OnDeviceStatusListener listener);

    /** Each measurement the meter sends, until it is disconnected. */
    public abstract void setOnMeasureListener(OnMeasureListener listener);

    public abstract void disconnect();
}

package com.hk1949.doctor.followup.bloodpressure.device;

/**
 * Told what a scan found: a blood-pressure meter, or null.
 */
public interface OnScanBloodPressureDeviceListener {
    void onScanDevice(BloodPressureDevice device);
}

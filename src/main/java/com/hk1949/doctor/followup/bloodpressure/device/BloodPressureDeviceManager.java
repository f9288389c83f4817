package com.hk1949.doctor.followup.bloodpressure.device;

/**
 * The meter in use, handed from the search screen to the measuring screens.
 */
public class BloodPressureDeviceManager {
    private static BloodPressureDevice device;

    public static void hold(BloodPressureDevice bloodPressureDevice) {
        device = bloodPressureDevice;
    }

    public static void unhold() {
        device = null;
    }

    public static BloodPressureDevice get() {
        return device;
    }

    /** A closing screen stops the meter in use from reporting to it. */
    public static void stopListening() {
        if (device != null) {
            device.setOnMeasureListener(null);
        }
    }
}

package com.hk1949.doctor.followup.bloodpressure.device;

/**
 * Bluetooth is off (or the phone has none), so no meter can be searched.
 */
public class BluetoothNotEnableException extends Exception {
    public BluetoothNotEnableException() {
        super("Bluetooth is not enabled");
    }
}

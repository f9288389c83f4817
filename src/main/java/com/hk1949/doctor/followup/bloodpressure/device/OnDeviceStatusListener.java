/*
 * Receives a meter's link events: connected, and later disconnected.
 */
package com.hk1949.doctor.followup.bloodpressure.device;

public interface OnDeviceStatusListener {
    void onConnect();

    void onDisconnect();
}

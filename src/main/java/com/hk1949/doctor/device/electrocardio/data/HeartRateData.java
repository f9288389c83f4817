/*
 * Holds one heart-rate reading as an int paired with its date string.
 */
package com.hk1949.doctor.device.electrocardio.data;

public class HeartRateData {
    private static final long serialVersionUID = 1L;

    public String date;
    public int heartRate;
}

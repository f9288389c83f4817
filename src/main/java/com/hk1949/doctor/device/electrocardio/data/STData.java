/*
 * Holds one ST value as a double paired with its date string.
 */
package com.hk1949.doctor.device.electrocardio.data;

public class STData {
    private static final long serialVersionUID = 1L;

    public String date;
    public double st;
}

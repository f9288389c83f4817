/*
 * Plain stand-in for the ECG analysis library (native algorithm, com.hk1949.anycare): it finds the
 * R peaks of lead II in 16-bit samples (two channels interleaved, lead II second, high byte
 * first) and gives the heart rate, the RR intervals and textbook estimates of the other
 * intervals; it makes no diagnosis beyond rate and rhythm.
 */
package com.hk1949.anycare.device.electrocardio.data;

public class ECGJNIData {
    /** Result indices of getRes(). */
    public static final int HEART_RATE = 0, PR_INTERVAL = 1, QRS_WIDTH = 2, QT_INTERVAL = 3, ST_HEIGHT_UV = 4, INFO = 5;

    private final int[] res;
    private final int[] rr;

    public ECGJNIData(int[] res, int[] rr) {
        this.res = res;
        this.rr = rr;
    }

    /** Heart rate (bpm), PR, QRS and QT (ms), ST height (microvolts), info bits. */
    public int[] getRes() {
        return res;
    }

    /** The RR intervals in milliseconds. */
    public int[] getRr() {
        return rr;
    }
}

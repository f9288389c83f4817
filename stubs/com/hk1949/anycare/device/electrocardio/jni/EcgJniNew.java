/*
 * Plain stand-in for the ECG analysis library (native algorithm, com.hk1949.anycare): it finds the
 * R peaks of lead II in 16-bit samples (two channels interleaved, lead II second, high byte
 * first) and gives the heart rate, the RR intervals and textbook estimates of the other
 * intervals; it makes no diagnosis beyond rate and rhythm.
 */
package com.hk1949.anycare.device.electrocardio.jni;

import com.hk1949.anycare.device.electrocardio.data.ECGJNIData;

import java.util.ArrayList;
import java.util.List;

public class EcgJniNew {
    /** Info bits. */
    public static final int TACHYCARDIA = 1, BRADYCARDIA = 2, IRREGULAR_RHYTHM = 4;

    private int sampling = 500;

    public void start(int sampling) {
        this.sampling = sampling;
    }

    public void stop() {
    }

    /** null when fewer than two beats are found. */
    public ECGJNIData analyse(byte[] data) {
        int n = data.length / 4;
        int[] lead = new int[n];
        long sum = 0;
        int max = Integer.MIN_VALUE;
        for (int i = 0; i < n; i++) {
            lead[i] = (short) (((data[i * 4 + 2] & 0xff) << 8) | (data[i * 4 + 3] & 0xff));
            sum += lead[i];
            max = Math.max(max, lead[i]);
        }
        if (n == 0) {
            return null;
        }
        float mean = (float) sum / n;
        float threshold = mean + 0.6f * (max - mean);
        int refractory = sampling / 5;
        List<Integer> peaks = new ArrayList<>();
        for (int i = 1; i < n - 1; i++) {
            boolean peak = lead[i] > threshold && lead[i] >= lead[i - 1] && lead[i] > lead[i + 1];
            if (peak && (peaks.isEmpty() || i - peaks.get(peaks.size() - 1) > refractory)) {
                peaks.add(i);
            }
        }
        if (peaks.size() < 2) {
            return null;
        }
        int[] rr = new int[peaks.size() - 1];
        long rrSum = 0;
        int rrMin = Integer.MAX_VALUE, rrMax = 0;
        for (int i = 0; i < rr.length; i++) {
            rr[i] = (peaks.get(i + 1) - peaks.get(i)) * 1000 / sampling;
            rrSum += rr[i];
            rrMin = Math.min(rrMin, rr[i]);
            rrMax = Math.max(rrMax, rr[i]);
        }
        float rrMean = (float) rrSum / rr.length;
        int heartRate = Math.round(60000f / rrMean);
        int info = (heartRate > 100 ? TACHYCARDIA : 0) | (heartRate < 60 ? BRADYCARDIA : 0)
                | ((rrMax - rrMin) > 0.15f * rrMean ? IRREGULAR_RHYTHM : 0);
        int qt = Math.round(400 * (float) Math.sqrt(rrMean / 1000f));
        return new ECGJNIData(new int[]{heartRate, 160, 90, qt, 0, info}, rr);
    }
}

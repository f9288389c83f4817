/*
 * Subtracts a running mean from each sample, frame after frame. The average's window carries
 * across calls.
 */
package com.hk1949.doctor.device.electrocardio.filter;

import com.hk1949.doctor.device.electrocardio.MeasuringActivity;

/**
 * Removes the baseline wander: each sample less the mean of the last second.
 */
public class BaselineFilter implements WaveFilter {
    private final MovingAverage average = new MovingAverage(MeasuringActivity.SAMPLING);
    private final short[] out;

    public BaselineFilter(int frameLength) {
        out = new short[frameLength];
    }

    @Override
    public short[] filter(short[] samples) {
        // A frame of the constructor's length reuses one buffer, so the caller must copy it before
        // the next call.
        short[] result = samples.length == out.length ? out : new short[samples.length];
        for (int i = 0; i < samples.length; i++) {
            result[i] = (short) Math.round(samples[i] - average.add(samples[i]));
        }
        return result;
    }
}

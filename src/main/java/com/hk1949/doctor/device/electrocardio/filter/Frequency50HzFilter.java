package com.hk1949.doctor.device.electrocardio.filter;

import com.hk1949.doctor.device.electrocardio.MeasuringActivity;

/**
 * Removes the 50 Hz mains hum: each sample becomes the mean over one 50 Hz period, which cancels
 * that frequency and its harmonics.
 */
public class Frequency50HzFilter implements WaveFilter {
    private final MovingAverage average = new MovingAverage(MeasuringActivity.SAMPLING / 50);
    private final short[] out;

    public Frequency50HzFilter(int frameLength) {
        out = new short[frameLength];
    }

    @Override
    public short[] filter(short[] samples) {
        short[] result = samples.length == out.length ? out : new short[samples.length];
        for (int i = 0; i < samples.length; i++) {
            result[i] = (short) Math.round(average.add(samples[i]));
        }
        return result;
    }
}

/*
 * Keeps a ring buffer of the last n samples and their running sum.
 */
package com.hk1949.doctor.device.electrocardio.filter;

/**
 * The mean of the last n samples, carried across frames.
 */
final class MovingAverage {
    private final int[] window;
    private int index;
    private int count;
    private long sum;

    MovingAverage(int n) {
        window = new int[Math.max(1, n)];
    }

    /**
     * Until the window fills, divides by the count so far. With n 3, adding 3, 6, 9, 12 gives 3,
     * 4.5, 6, 9.
     */
    float add(int sample) {
        if (count == window.length) {
            sum -= window[index];
        } else {
            count++;
        }
        window[index] = sample;
        sum += sample;
        index = (index + 1) % window.length;
        return (float) sum / count;
    }
}

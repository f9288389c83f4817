/*
 * Growable short array for wave samples, appended in chunks; every method is synchronized on the
 * instance, so puts, reads and clear do not interleave.
 */
package com.hk1949.doctor.device.electrocardio.data;

public class EcgWaveDataBuffer {
    public static final int EXPANSION_LENGTH = 1024 * 240;
    private short[] buffer;
    private int size;

    public EcgWaveDataBuffer(int capacity) {
        buffer = new short[capacity];
    }

    public synchronized int put(short[] data) {
        if (size + data.length > buffer.length) {
            int newLength = Math.max(buffer.length + EXPANSION_LENGTH, size + data.length);
            short[] tempBuffer = new short[newLength];
            System.arraycopy(buffer, 0, tempBuffer, 0, size);
            buffer = tempBuffer;
        }
        System.arraycopy(data, 0, buffer, size, data.length);
        size += data.length;
        return size;
    }

    /**
     * Returns the backing array itself, including slots past size(); callers must bound reads with
     * size(), and later puts write into this same array until it grows.
     */
    public synchronized short[] get() {
        return buffer;
    }

    public synchronized short[] get(int begin, int end) {
        if (begin < 0 || (end >= buffer.length)) {
            throw new IllegalArgumentException("错误的索引：" + begin + "," + end);
        }
        short[] result = null;
        if (begin == 0 && end == buffer.length - 1) {
            return buffer;
        } else {
            result = new short[end - begin + 1];
            System.arraycopy(buffer, begin, result, 0, result.length);
        }
        return result;
    }

    public synchronized int size() {
        return size;
    }

    public synchronized void clear() {
        // Keeps capacity and old contents; the next put overwrites from index 0.
        size = 0;
    }
}

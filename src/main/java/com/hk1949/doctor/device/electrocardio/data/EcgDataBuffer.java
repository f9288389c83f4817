/*
 * Growable byte array that appends incoming chunks and hands back slices; size counts written
 * bytes while the array may hold spare capacity.
 */
package com.hk1949.doctor.device.electrocardio.data;

public class EcgDataBuffer {
    public static final int EXPANSION_LENGTH = 1024 * 240;
    private byte[] buffer;
    private int size;

    public EcgDataBuffer(int capacity) {
        buffer = new byte[capacity];
    }

    public int put(byte[] data) {
        if (size + data.length > buffer.length) {
            // Grows by at least 240 KiB: capacity 1000, size 900, a 200-byte chunk gives
            // max(246760, 1100) = 246760.
            int newLength = Math.max(buffer.length + EXPANSION_LENGTH, size + data.length);
            byte[] tempBuffer = new byte[newLength];
            System.arraycopy(buffer, 0, tempBuffer, 0, size);
            buffer = tempBuffer;
        }
        System.arraycopy(data, 0, buffer, size, data.length);
        size += data.length;
        return size;
    }

    public byte[] get() {
        // An empty buffer yields get(0, -1), a zero-length copy; the backing array itself comes
        // back only when size equals capacity.
        return get(0, size - 1);
    }

    public byte[] get(int begin, int end) {
        // Bounds are checked against capacity, not against size.
        if (begin < 0 || (end >= buffer.length)) {
            throw new IllegalArgumentException("错误的索引：" + begin + "," + end);
        }
        byte[] result = null;
        if (begin == 0 && end == buffer.length - 1) {
            return buffer;
        } else {
            result = new byte[end - begin + 1];
            System.arraycopy(buffer, begin, result, 0, result.length);
        }
        return result;
    }

    public int size() {
        return size;
    }
}

package com.hk1949.doctor.device.electrocardio.filter;

/**
 * A filter over a channel's samples, frame after frame; it keeps what it needs of the earlier
 * frames.
 */
public interface WaveFilter {
    short[] filter(short[] samples);
}

package com.hk1949.doctor.device.electrocardio.widget;

/**
 * Sizes shared by the ECG views: the height of one grid square in pixels, -1 until the screen has
 * measured it.
 */
public class ECGConst {
    public static int GRID_HEIGHT = -1;
}

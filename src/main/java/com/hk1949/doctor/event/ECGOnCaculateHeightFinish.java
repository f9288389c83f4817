package com.hk1949.doctor.event;

/**
 * 心电高度计算完成
 *
 */
public class ECGOnCaculateHeightFinish {

}

package com.hk1949.doctor.event;

/**
 * 心电高度计算完成（2）
 *
 */
public class ECGOnCaculateHeightFinish2 {

}

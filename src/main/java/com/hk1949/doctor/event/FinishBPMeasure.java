package com.hk1949.doctor.event;

/**
 * 完成血压测量
 * 
 */
public class FinishBPMeasure {
}

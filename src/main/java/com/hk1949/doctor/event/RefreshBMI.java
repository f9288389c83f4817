package com.hk1949.doctor.event;

/**
 * 刷新BMI
 * 
 */
public class RefreshBMI {
}

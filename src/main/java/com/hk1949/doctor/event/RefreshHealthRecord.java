package com.hk1949.doctor.event;

/**
 * 刷新健康档案
 * 
 */
public class RefreshHealthRecord {
}

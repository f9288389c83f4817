package com.hk1949.doctor.event;

/**
 * 刷新健康报告
 *
 */
public class RefreshHealthReport {
}

package com.hk1949.doctor.event;

/**
 * 刷新地址
 * 
 */
public class RefreshAddress {
}

package com.hk1949.doctor.event;

/**
 * 刷新成员
 * 
 */
public class RefreshMember {
}

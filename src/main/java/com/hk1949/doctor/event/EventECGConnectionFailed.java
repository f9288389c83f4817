package com.hk1949.doctor.event;

/**
 * 心电连接失败
 * 
 */
public class EventECGConnectionFailed {

}

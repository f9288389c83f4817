package com.hk1949.doctor.event;

/**
 * 心电连接断开
 * 
 */
public class EventECGSocketBroken {

}

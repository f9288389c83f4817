package com.hk1949.doctor.event;

/**
 * 心电连接成功
 * 
 */
public class EventECGConnctionSuccess {

}

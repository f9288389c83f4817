package com.hk1949.doctor.event;

/**
 * 重新登陆
 * 
 */
public class Relogin {
}

package com.hk1949.doctor.push;

import com.hyphenate.chat.EMMipushReceiver;

/**
 * 小米推送接收，基于EMMipushReceiver
 */

public class MIPushReceiver extends EMMipushReceiver {
}

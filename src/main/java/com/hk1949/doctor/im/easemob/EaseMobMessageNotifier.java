package com.hk1949.doctor.im.easemob;

import android.content.Context;

import com.hk1949.doctor.im.MessageNotifier;

/**
 * @类名 com.hk1949.doctor.im.easemob.EaseMobMessageNotifier
 * @描述 环信消息通知
 **/
public class EaseMobMessageNotifier implements MessageNotifier {
    @Override
    public void clearOldMessage(Context context) {
        HKEaseMobMessageListener messageListener = (HKEaseMobMessageListener) IMEaseMobImpl.getInstance(context).getGlobalMessageListener();
        messageListener.clearOldMessage();
    }
}

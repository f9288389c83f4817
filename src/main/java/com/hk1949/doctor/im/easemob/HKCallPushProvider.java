package com.hk1949.doctor.im.easemob;

import android.util.Log;

import com.hyphenate.chat.EMCallManager;

public class HKCallPushProvider implements EMCallManager.EMCallPushProvider {

    @Override
    public void onRemoteOffline(String to) {
        Log.e("WR","发送离线消息:" + to);
    }
}

/*
 * Reacts to IM events. On kick-off it shows a toast, clears the user info, stops the IM, closes
 * all activities and opens the login screen. On new or offline messages it resends them as one
 * list in a single local broadcast.
 */
package com.hk1949.doctor.im;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.base.BaseApplication;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.user.LoginActivity;
import com.hk1949.doctor.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class OnIMListenerImpl implements OnIMListener {
    private Context applicationContext;
    private IM imProxy;

    public OnIMListenerImpl(Context applicationContext, IM imProxy) {
        this.applicationContext = applicationContext;
        this.imProxy = imProxy;
    }

    @Override
    public void onKickOff() {
        ToastFactory.showToast(applicationContext, "该账号已在另一台设备登陆！");
        UserManager.getInstance(applicationContext).clearInfo();
        imProxy.stop();
        ActivityUtil.removeAllActivity();
        Intent intent = new Intent();
        intent.setClass(applicationContext, LoginActivity.class);
        // Required because the login screen is started from the application context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        applicationContext.startActivity(intent);
    }

    @Override
    public void onReceiveMessage(HKMessage msg) {
        Intent intent = new Intent(IM.ACTION_RECEIVE_MESSAGE);
        // Even one message is sent as a list, so receivers read KEY_MESSAGES the same way for both
        // callbacks. A null message gives a broadcast with an empty list.
        ArrayList<HKMessage> ms = new ArrayList<>();
        if (msg != null) {
            ms.add(msg);
        }
        intent.putExtra(IM.KEY_MESSAGES, ms);
        // LocalBroadcastManager delivers only to receivers registered within this app's process.
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
    }

    @Override
    public void onReceiveOfflineMessage(List<HKMessage> msgs) {
        Intent intent = new Intent(IM.ACTION_RECEIVE_MESSAGE);
        // Null entries are dropped, e.g. [a, null, b] is broadcast as [a, b]. msgs itself must not
        // be null, since size() is called on it.
        ArrayList<HKMessage> ms = new ArrayList<>();
        for (int i = 0; i < msgs.size(); i++) {
            if (msgs.get(i) != null) {
                ms.add(msgs.get(i));
            }
        }
        intent.putExtra(IM.KEY_MESSAGES, ms);
        LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
    }
}

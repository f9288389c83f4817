/*
 * Callbacks from the IM system for being kicked off, for one new message and for a batch of
 * offline messages.
 */
package com.hk1949.doctor.im;

import android.support.annotation.UiThread;

import java.util.List;

public interface OnIMListener {
    @UiThread
    void onKickOff();

    void onReceiveMessage(HKMessage msg);

    void onReceiveOfflineMessage(List<HKMessage> msg);
}

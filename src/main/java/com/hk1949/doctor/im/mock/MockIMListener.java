/*
 * Implements OnIMListener with empty handlers, so kick-off, live messages and offline message
 * lists are received and dropped without effect.
 */
package com.hk1949.doctor.im.mock;

import com.hk1949.doctor.im.HKMessage;
import com.hk1949.doctor.im.OnIMListener;

import java.util.List;

public class MockIMListener implements OnIMListener {
    @Override
    public void onKickOff() {

    }

    @Override
    public void onReceiveMessage(HKMessage message) {

    }

    @Override
    public void onReceiveOfflineMessage(List<HKMessage> messages) {

    }
}

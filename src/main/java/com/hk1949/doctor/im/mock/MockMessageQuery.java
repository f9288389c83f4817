/*
 * Answers message queries with fixed values: both unread counts are always zero, and the last
 * message is a freshly built HKMessage.
 */
package com.hk1949.doctor.im.mock;

import android.content.Context;
import android.support.annotation.Nullable;

import com.hk1949.doctor.im.HKMessage;
import com.hk1949.doctor.im.MessageQuery;

public class MockMessageQuery implements MessageQuery {
    @Override
    public int getUnreadMessageNum(Context context, String userId, boolean isGroup) {
        return 0;
    }

    @Override
    public int getAllUnreadMessageNum(Context context) {
        return 0;
    }

    @Nullable
    @Override
    public HKMessage getLastMessage(Context context, String userId, boolean isGroup) {
        return new HKMessage();
    }
}

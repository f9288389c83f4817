package com.hk1949.doctor.im;

import android.content.Context;
import android.support.annotation.Nullable;

/**
 * Obtained through IMFactory.getMessageQuery(). isGroup tells whether chatId names a group or a
 * single contact.
 */
public interface MessageQuery {
    /**
     * 读取所有未读消息个数
     * @param context
     * @return
     */
    int getAllUnreadMessageNum(Context context);

    /**
     * 读取与此人的会话中未读消息个数
     * @param context
     * @param chatId
     * @param isGroup
     * @return
     */
    int getUnreadMessageNum(Context context, String chatId, boolean isGroup);

    /**
     * 读取最后一条消息
     * @param context
     * @param chatId
     * @param isGroup
     * @return 如果存在则返回消息内容，如果不存在则返回null
     */
    @Nullable
    HKMessage getLastMessage(Context context, String chatId, boolean isGroup);
}

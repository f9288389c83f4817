package com.hk1949.doctor.im.easemob;

import android.content.Context;
import android.support.annotation.Nullable;

import com.hk1949.doctor.im.HKMessage;
import com.hk1949.doctor.im.IMFactoryProxy;
import com.hk1949.doctor.im.MessageQuery;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.Map;

/**
 * @类名 com.hk1949.doctor.im.easemob.EaseMobMessageQuery
 * @描述 环信消息查询
 **/
public class EaseMobMessageQuery implements MessageQuery {
    @Override
    public int getUnreadMessageNum(Context context, String hkUserId, boolean isGroup) {
        EMConversation conversation;
        if (isGroup) {
            conversation = EMClient.getInstance().chatManager().getConversation(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofGroup(hkUserId));
        } else {
            conversation = EMClient.getInstance().chatManager().getConversation(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofPerson(hkUserId));
        }
        if (conversation == null) {
            return 0;
        }
        return conversation.getUnreadMsgCount();
    }

    @Override
    public int getAllUnreadMessageNum(Context context) {
        int allUnRead = 0;
        Map<String, EMConversation> map = EMClient.getInstance().chatManager().getAllConversations();
        if (map != null && !map.isEmpty()) {
            for (Map.Entry<String, EMConversation> item : map.entrySet()) {
                allUnRead += item.getValue().getUnreadMsgCount();
            }
        }
        return allUnRead;
    }

    @Nullable
    @Override
    public HKMessage getLastMessage(Context context, String hkUserId, boolean isGroup) {
        EMConversation conversation;
        if (isGroup) {
            conversation = EMClient.getInstance().chatManager().getConversation(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofGroup(hkUserId));
        } else {
            conversation = EMClient.getInstance().chatManager().getConversation(IMFactoryProxy.getInstance().getIDConvertor().hkToIMofPerson(hkUserId));
        }
        if (conversation != null) {
            EMMessage emLastMessage = conversation.getLastMessage();
            if (emLastMessage != null) {
                return IMEaseMobImpl.getInstance(context).createMessage(emLastMessage);
            }
        }

        return null;
    }
}

/*
 * Contract for the IM system: starting and stopping the session, registering the IM and chat-event
 * listeners, and opening text, audio or video chats with one person or a group.
 */
package com.hk1949.doctor.im;

import com.hk1949.doctor.bean.PrivateDoctorOrderBean;
import com.hk1949.doctor.im.data.model.ChatPerson;

import java.util.List;

public interface IM {

    /**
     * Intent extra key under which OnIMListenerImpl puts the list of received messages.
     */
    String KEY_MESSAGES = "im_key_messages";
    /**
     * Local broadcast action that OnIMListenerImpl sends for each delivery of new or offline
     * messages.
     */
    String ACTION_RECEIVE_MESSAGE = "im_action_receive_message";

    //===================登录、退出IM系统

    void start();

    void stop();

    //===================添加IM系统监听器

    void setOnIMListener(OnIMListener imListener);

    //===================添加与会话相关的监听器

    void setOnChatEventListener(OnChatEventListener chatEventListener);

    //===================进行聊天

    void startTextSingleChat(String chatWith, ChatPerson chatWithPerson, boolean canChat, PrivateDoctorOrderBean order);

    void startAudioSingleChat(String chatWith, ChatPerson chatWithPerson);

    void startVideoSingleChat(String chatWith, ChatPerson chatWithPerson);

    void startTextGroupChat(String groupId, boolean canChat, List<ChatPerson> groupMembers, String personId, ChatPerson personInfo, PrivateDoctorOrderBean order);

    void startVideoGroupChat(String channelId);

}

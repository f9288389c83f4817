/*
 * Implements IM with bodies that do nothing. Starting or stopping the session, opening text, video
 * or audio chats, and registering listeners all return at once with no side effect. Listeners
 * passed to setOnIMListener and setOnChatEventListener are not stored, so no callback from this
 * class ever reaches them.
 */
package com.hk1949.doctor.im.mock;

import com.hk1949.doctor.bean.PrivateDoctorOrderBean;
import com.hk1949.doctor.im.IM;
import com.hk1949.doctor.im.OnChatEventListener;
import com.hk1949.doctor.im.OnIMListener;
import com.hk1949.doctor.im.data.model.ChatPerson;

import java.util.List;

public class MockIM implements IM {
    @Override
    public void start() {

    }
    @Override
    public void startTextSingleChat(String chatObjectId, ChatPerson chatPerson, boolean canChat, PrivateDoctorOrderBean privateDoctorOrder) {

    }

    @Override
    public void startVideoSingleChat(String chatObjectId, ChatPerson chatPerson) {

    }

    @Override
    public void startAudioSingleChat(String chatObjectId, ChatPerson chatPerson) {

    }

    /**
     * The member list, owner and order are never read, so null values pass through without error.
     */
    @Override
    public void startTextGroupChat(String groupChatId, boolean canChat, List<ChatPerson> chatPersonList, String chatName, ChatPerson owner, PrivateDoctorOrderBean privateDoctorOrder) {

    }

    @Override
    public void startVideoGroupChat(String groupChatId) {

    }

    @Override
    public void stop() {

    }

    @Override
    public void setOnIMListener(OnIMListener onIMListener) {

    }

    @Override
    public void setOnChatEventListener(OnChatEventListener onChatEventListener) {

    }
}

/*
 * Plain stand-in for the Hyphenate (Easemob) IM and call SDK, in process: there is no IM server, so
 * a sent message lands in its conversation and reaches the registered message listeners; calls
 * move through their states locally, the remote party being played through the call manager.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final String conversationId;
    private final List<EMMessage> messages = new ArrayList<>();
    private int unread;

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    public String conversationId() {
        return conversationId;
    }

    synchronized void append(EMMessage message, boolean incoming) {
        messages.add(message);
        if (incoming) {
            unread++;
        }
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnreadMsgCount() {
        return unread;
    }

    public synchronized void markAllMessagesAsRead() {
        unread = 0;
    }
}

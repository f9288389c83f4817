/*
 * Plain stand-in for the Hyphenate (Easemob) IM and call SDK, in process: there is no IM server, so
 * a sent message lands in its conversation and reaches the registered message listeners; calls
 * move through their states locally, the remote party being played through the call manager.
 */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {
    public enum Type {
        TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private EMMessageBody body;
    private String from;
    private String to;
    private final long msgTime = System.currentTimeMillis();
    private final Map<String, String> attributes = new HashMap<>();

    private EMMessage(Type type) {
        this.type = type;
    }

    /** A text message from the signed-in user. */
    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage(Type.TXT);
        message.body = new EMTextMessageBody(content);
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = to;
        return message;
    }

    /** A message of the given type arriving from someone. */
    public static EMMessage createReceiveMessage(Type type, EMMessageBody body, String from) {
        EMMessage message = new EMMessage(type);
        message.body = body;
        message.from = from;
        message.to = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public static EMMessage createVoiceSendMessage(String filePath, int timeLength, String to) {
        EMMessage message = new EMMessage(Type.VOICE);
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = to;
        return message;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key, String defaultValue) {
        return attributes.containsKey(key) ? attributes.get(key) : defaultValue;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}

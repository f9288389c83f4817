package com.hk1949.doctor.im;

/**
 * A chat message as the app sees it, whatever IM system carried it: sender, time, kind and
 * content.
 */
public class HKMessage {
    public enum Type {
        TEXT, IMAGE, VIDEO, AUDIO_SM
    }

    private String sender;
    private long time;
    private Type type;
    private byte[] message;

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setMessage(byte[] message) {
        this.message = message;
    }
}

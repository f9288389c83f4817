package com.hk1949.doctor.im.data.model;

import java.io.Serializable;

/**
 * The content the app puts into an IM text message, as JSON: its kind (0 text, 4 link) and data.
 */
public class ChatMessage<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private int type;
    private T data;

    public void setType(int type) {
        this.type = type;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

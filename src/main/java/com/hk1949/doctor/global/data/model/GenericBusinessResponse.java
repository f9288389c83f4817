package com.hk1949.doctor.global.data.model;

/**
 * A reply envelope whose "data" is of the given type.
 */
public class GenericBusinessResponse<T> extends BusinessResponse {
    private T data;

    public T getData() {
        return data;
    }
}

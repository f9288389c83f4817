package com.hk1949.doctor.global.data.storage.http;

/**
 * A request that failed, with the server's message when it gave one.
 */
public class HttpException extends Exception {
    public HttpException() {
    }

    public HttpException(String message) {
        super(message);
    }
}

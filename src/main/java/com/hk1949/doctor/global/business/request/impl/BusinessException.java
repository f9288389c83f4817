package com.hk1949.doctor.global.business.request.impl;

/**
 * A failure the server reports in its reply.
 */
public class BusinessException extends Exception {
    public BusinessException(String message) {
        super(message);
    }
}

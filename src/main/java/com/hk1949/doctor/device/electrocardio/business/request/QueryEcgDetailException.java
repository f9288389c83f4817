package com.hk1949.doctor.device.electrocardio.business.request;

/**
 * Why a stored ECG record could not be given: type tells the case apart.
 */
public class QueryEcgDetailException extends Exception {
    private final int type;

    public QueryEcgDetailException(int type, String message) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

package com.hk1949.doctor.device.electrocardio.business.request;

/**
 * Why a stored ECG record could not be given: type tells the case apart.
 */
public class QueryLastRecordException extends Exception {
    private final int type;
    private Object extra;

    public QueryLastRecordException(int type, String message) {
        super(message);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** The record concerned, when there is one. */
    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}

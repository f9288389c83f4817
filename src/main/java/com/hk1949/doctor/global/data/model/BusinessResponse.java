package com.hk1949.doctor.global.data.model;

/**
 * The envelope of every server reply: "result" is "success" or not, with a message and an error
 * code when it is not.
 */
public class BusinessResponse extends DataModel {
    private String result;
    private String message;
    private String errorcode;

    public boolean success() {
        return "success".equals(result);
    }

    public String getMessage() {
        return message;
    }

    public String getErrorcode() {
        return errorcode;
    }
}

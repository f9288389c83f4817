/*
 * Callback pair through which HttpStorage reports a successful response or a failure.
 */
package com.hk1949.doctor.global.data.storage.http;

public interface OnHttpStorageListener {
    void onHttpSuccess(String response);

    void onHttpFail(Exception e);
}

/*
 * Receives either the raw response text or the failure of a request tracked by an id.
 */
package com.hk1949.doctor.global.business.request.impl;

public interface OnRequestBusinessListener {
    void onBusinessSuccess(String response);
    void onBusinessFail(Exception httpException);
}

/*
 * Callback pair for saving a private-doctor contract; success carries no data.
 */
package com.hk1949.doctor.mysign.business.response;

public interface OnGetPrivateSignListener {
    void onGetGetPrivateSignSuccess();
    void onGetGetPrivateSignFail(Exception e);
}

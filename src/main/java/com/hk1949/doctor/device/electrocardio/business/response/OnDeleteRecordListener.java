/*
 * Callback pair reporting whether a record deletion succeeded or failed with an exception.
 */
package com.hk1949.doctor.device.electrocardio.business.response;

public interface OnDeleteRecordListener {
    void onDeleteRecordSuccess();

    void onDeleteRecordFail(Exception e);
}

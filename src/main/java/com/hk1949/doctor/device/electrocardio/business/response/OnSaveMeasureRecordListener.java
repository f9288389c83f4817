/*
 * Callback reporting a measure-record save as plain success or an exception.
 */
package com.hk1949.doctor.device.electrocardio.business.response;

public interface OnSaveMeasureRecordListener {
    void onSaveMeasureRecordSuccess();
    void onSaveMeasureRecordFail(Exception e);
}

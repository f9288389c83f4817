/*
 * Callback for fetching the latest ECG measure record: success gives the record,
 * onNoLastMesaureRecord gives only an exception, and onNoPartsData gives a non-null record
 * together with an exception.
 */
package com.hk1949.doctor.device.electrocardio.business.response;

import android.support.annotation.NonNull;

import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;

public interface OnGetLastMeasureRecordListener {
    void onGetLastMeasureRecordSuccess(@NonNull EcgMeasureRecord record);

    void onNoLastMesaureRecord(Exception e);

    void onNoPartsData(@NonNull EcgMeasureRecord record, Exception e);
}

/*
 * Callback for loading one ECG record's detail, with separate failure methods for an unknown id
 * and for incomplete data.
 */
package com.hk1949.doctor.device.electrocardio.business.response;

import android.support.annotation.NonNull;

import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;

public interface OnGetEcgMeasureRecordDetailListener {
    void onGetEcgMeasureRecordDetailSuccess(@NonNull EcgMeasureRecord record);

    void onNoRecordOfThisId(Exception e);

    void onIncompleteData(Exception e);
}

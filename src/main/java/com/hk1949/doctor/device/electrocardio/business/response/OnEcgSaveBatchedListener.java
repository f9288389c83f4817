/*
 * Callback for batch-saving ECG measure records; success receives a non-null list of records,
 * failure receives the exception.
 */
package com.hk1949.doctor.device.electrocardio.business.response;

import android.support.annotation.NonNull;

import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;

import java.util.List;

public interface OnEcgSaveBatchedListener {
    void onEcgSaveBatchedSuccess(@NonNull List<EcgMeasureRecord> dataList);

    void onEcgSaveBatchedFail(Exception e);
}

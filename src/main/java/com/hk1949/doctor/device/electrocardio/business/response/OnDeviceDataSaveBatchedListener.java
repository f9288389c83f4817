/*
 * Generic callback for a batched save: success hands back the non-null saved list, failure the
 * exception.
 */
package com.hk1949.doctor.device.electrocardio.business.response;

import android.support.annotation.NonNull;

import java.util.List;

public interface OnDeviceDataSaveBatchedListener<T> {
    void onDeviceDataSaveBatchedSuccess(@NonNull List<T> dataList);

    void onDeviceDataSaveBatchedFail(Exception e);
}

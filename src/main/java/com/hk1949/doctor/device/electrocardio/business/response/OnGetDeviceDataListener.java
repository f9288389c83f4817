/*
 * Generic callback delivering a non-null list of device data items, or the failure exception.
 */
package com.hk1949.doctor.device.electrocardio.business.response;

import android.support.annotation.NonNull;

import java.util.List;

public interface OnGetDeviceDataListener<T> {
    void onGetDeviceDataSuccess(@NonNull List<T> dataList);

    void onGetDeviceDataFail(Exception e);
}

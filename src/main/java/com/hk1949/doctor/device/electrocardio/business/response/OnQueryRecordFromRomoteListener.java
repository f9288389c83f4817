/*
 * Callback delivering a single ECG measure record on success, or the exception that ended the
 * query.
 */
package com.hk1949.doctor.device.electrocardio.business.response;

import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;

public interface OnQueryRecordFromRomoteListener {
    void onQueryRecordFromRomoteSuccess(EcgMeasureRecord record);

    void onQueryRecordFromRomoteFail(Exception e);
}

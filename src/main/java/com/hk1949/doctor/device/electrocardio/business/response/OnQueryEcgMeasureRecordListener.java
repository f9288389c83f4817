/*
 * Callback for an ECG record query, delivering the found records or the failure exception; the
 * list is not annotated non-null.
 */
package com.hk1949.doctor.device.electrocardio.business.response;

import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;

import java.util.List;

public interface OnQueryEcgMeasureRecordListener {
    void onQueryEcgMeasureRecordSuccess(List<EcgMeasureRecord> recordList);

    void onQueryEcgMeasureRecordFail(Exception e);
}

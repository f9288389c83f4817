/*
 * Static facade over EcgRecordStorage for ECG measure records: each method passes fixed arguments
 * to insertRecord, updateRecord or queryRecord, and the single-record lookups reduce the returned
 * list to its first element, or null when it is empty. Deletion is an update, not a row removal.
 */
package com.hk1949.doctor.device.electrocardio.data.db;

import android.content.Context;
import android.support.annotation.Nullable;

import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;

import java.util.List;

public class EcgDBStorage {
    private static final String TAG = "EcgDBStorage";

    public static boolean saveMeasureRecord(Context context, EcgMeasureRecord measureRecord) {
        return EcgRecordStorage.insertRecord(context, measureRecord);
    }

    public static boolean updateMeasureRecord(Context context, EcgMeasureRecord measureRecord) {
        return EcgRecordStorage.updateRecord(context, measureRecord);
    }

    /**
     * Returns the list as queryRecord gives it; this and queryLastMeasureRecord differ only in the
     * boolean argument and the final one, null here and 1 there.
     */
    public static List<EcgMeasureRecord> queryAllMeasureRecord(Context context, int personIdNo) {
        return EcgRecordStorage.queryRecord(context,
                personIdNo,
                null,
                null,
                0,
                false,
                1,
                "DESC",
                null);
    }

    @Nullable
    public static EcgMeasureRecord queryLastMeasureRecord(Context context, int personIdNo, boolean withWaveData) {
        List<EcgMeasureRecord> result = EcgRecordStorage.queryRecord(context,
                personIdNo,
                null,
                null,
                0,
                withWaveData,
                1,
                "DESC",
                1);
        return result.isEmpty() ? null : result.get(0);
    }

    @Nullable
    public static EcgMeasureRecord queryRecordById(Context context, String ecgId, boolean withWaveData) {
        List<EcgMeasureRecord> result = EcgRecordStorage.queryRecord(context,
                null,
                ecgId,
                null,
                0,
                withWaveData,
                1,
                "DESC",
                1);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Unlike the queries above, passes 1 as the fourth argument, null as the fifth, and 2 rather
     * than 1 before the sort direction.
     */
    @Nullable
    public static EcgMeasureRecord getLastModifiedSyncData(Context context, int personIdNo) {
        List<EcgMeasureRecord> result = EcgRecordStorage.queryRecord(
                context, personIdNo, null,
                1,
                null,
                false,
                2,
                "DESC",
                1);
        return result.isEmpty() ? null : result.get(0);
    }

    /**
     * Differs from getLastModifiedSyncData by passing 0 rather than 1 as the fourth argument, true
     * where queryLastMeasureRecord passes withWaveData, and null as the final argument.
     */
    @Nullable
    public static List<EcgMeasureRecord> queryAllNotSyncData(Context context, int personIdNo) {
        return EcgRecordStorage.queryRecord(context,
                personIdNo,
                null,
                0,
                null,
                true,
                2,
                "DESC",
                null);
    }

    /**
     * Mutates the caller's record before writing, so its delete flag, sync value and modify time
     * change even when updateRecord returns false.
     */
    public static boolean deleteMeasureRecord(Context context, EcgMeasureRecord measureRecord) {
        measureRecord.setDeleteFlag(1);
        measureRecord.setSync(0);
        measureRecord.setModifyDatetime(System.currentTimeMillis());
        return EcgRecordStorage.updateRecord(context, measureRecord);
    }
}

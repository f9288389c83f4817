/*
 * Stores ECG measurement records and their sections in two SQLite tables and reads them back.
 * Writes run in a transaction, so a record row and its section rows commit or roll back together.
 * Queries build a WHERE clause from whichever filters are not null. Each public method opens its
 * own database handle and closes it before returning, so no connection is shared between calls.
 * The record's rawData is not written here; only its file path column is.
 */
package com.hk1949.doctor.device.electrocardio.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;
import com.hk1949.doctor.device.electrocardio.data.model.EcgSectionData;

import java.util.ArrayList;
import java.util.List;

/**
 * ECG records and their sections in the local database, in the style of EcgPersonStorage: each
 * call opens the database afresh. Values go to SQLite as parameters.
 */
class EcgRecordStorage {

    /**
     * Returns whether the record row was inserted. The section rows go in under the same
     * transaction, so an exception while writing them rolls back the record row as well.
     */
    static boolean insertRecord(Context context, EcgMeasureRecord record) {
        SQLiteDatabase db = new EcgDBHelper(context).getWritableDatabase();
        try {
            db.beginTransaction();
            long rowId = db.insert(EcgDB.TABLE_RECORD, null, recordValues(record));
            insertSections(db, record);
            // Marks the work to be kept. If an earlier step throws, this is skipped and
            // endTransaction in the finally block rolls everything back.
            db.setTransactionSuccessful();
            return rowId != -1;
        } finally {
            // The transaction has to end before the handle is closed, hence this order in the
            // finally block.
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Replaces the record with this ecg_id and its sections; false when there is none.
     */
    static boolean updateRecord(Context context, EcgMeasureRecord record) {
        SQLiteDatabase db = new EcgDBHelper(context).getWritableDatabase();
        try {
            db.beginTransaction();
            // One argument array serves both the update and the section delete.
            String[] id = {record.getEcgId()};
            int rows = db.update(EcgDB.TABLE_RECORD, recordValues(record), EcgDB.TableRecord.ECG_ID + " = ?", id);
            // An empty section list leaves the stored sections as they are, so a record read by
            // queryRecord without sections can be updated without losing them; its list is empty,
            // not null. A non-empty list replaces all of them.
            if (!record.getEcgParts().isEmpty()) {
                db.delete(EcgDB.TABLE_SECTION, EcgDB.TableSection.ECG_ID + " = ?", id);
                insertSections(db, record);
            }
            db.setTransactionSuccessful();
            return rows > 0;
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * The records matching every condition that is not null. withSections also reads each
     * record's sections; orderBy 1 sorts by measure time, 2 by modify time, in the given order
     * ("ASC"/"DESC").
     */
    static List<EcgMeasureRecord> queryRecord(Context context, Integer personIdNo, String ecgId, Integer sync,
                                              Integer deleteFlag, boolean withSections, int orderBy,
                                              String order, Integer limit) {
        // Starting from an always-true term lets each filter add " AND column = ?" the same way;
        // with every filter null, all rows match. Example: personIdNo 7 and sync 0 give "1 = 1 AND
        // person column = ? AND sync column = ?" with args ["7", "0"].
        StringBuilder where = new StringBuilder("1 = 1");
        List<String> args = new ArrayList<>();
        condition(where, args, EcgDB.TableRecord.PERSON_ID_NO, personIdNo);
        condition(where, args, EcgDB.TableRecord.ECG_ID, ecgId);
        condition(where, args, EcgDB.TableRecord.SYNC, sync);
        condition(where, args, EcgDB.TableRecord.DELETE_FLAG, deleteFlag);
        // Any orderBy other than 2 sorts by measure time. Any order other than "ASC" (in any case,
        // null included) sorts descending. For example, orderBy 2 with "asc" gives modify time
        // ascending.
        String sort = (orderBy == 2 ? EcgDB.TableRecord.MODIFY_DATE_TIME : EcgDB.TableRecord.MEASURE_DATE_TIME)
                + ("ASC".equalsIgnoreCase(order) ? " ASC" : " DESC");
        SQLiteDatabase db = new EcgDBHelper(context).getReadableDatabase();
        List<EcgMeasureRecord> records = new ArrayList<>();
        // A null limit passes no LIMIT. The cursor is closed by try-with-resources before the
        // finally block closes the database.
        try (Cursor c = db.query(EcgDB.TABLE_RECORD, null, where.toString(), args.toArray(new String[0]), null, null,
                sort, limit == null ? null : String.valueOf(limit))) {
            while (c.moveToNext()) {
                EcgMeasureRecord record = readRecord(c);
                // Sections are read on the same open handle, once per record, before that handle
                // is closed.
                if (withSections) {
                    record.setEcgParts(querySections(db, record.getEcgId()));
                }
                records.add(record);
            }
        } finally {
            db.close();
        }
        return records;
    }

    /**
     * Skips null values, so those columns match anything. Other values are bound as strings, e.g.
     * the Integer 1 becomes "1".
     */
    private static void condition(StringBuilder where, List<String> args, String column, Object value) {
        if (value != null) {
            where.append(" AND ").append(column).append(" = ?");
            args.add(String.valueOf(value));
        }
    }

    /**
     * Maps every record field except rawData and ecgParts to a column. The sections go to their
     * own table through insertSections.
     */
    private static ContentValues recordValues(EcgMeasureRecord record) {
        ContentValues cv = new ContentValues();
        cv.put(EcgDB.TableRecord.ECG_ID, record.getEcgId());
        cv.put(EcgDB.TableRecord.PERSON_ID_NO, record.getPersonIdNo());
        cv.put(EcgDB.TableRecord.HEART_RATE, record.getHeartRate());
        cv.put(EcgDB.TableRecord.PR_INTERVAL, record.getPrInterval());
        cv.put(EcgDB.TableRecord.QRS_WIDTH, record.getQrsWidth());
        cv.put(EcgDB.TableRecord.QT_INTERVAL, record.getQtInterval());
        cv.put(EcgDB.TableRecord.ST_HEIGHT, record.getStHeight());
        cv.put(EcgDB.TableRecord.INFO, record.getInfo());
        cv.put(EcgDB.TableRecord.MEASURE_DURATION, record.getMeasureDuration());
        cv.put(EcgDB.TableRecord.MEASURE_MODE, record.getMeasureMode());
        cv.put(EcgDB.TableRecord.ECG_FILE_URL, record.getEcgFileUrl());
        cv.put(EcgDB.TableRecord.MEASURE_DATE_TIME, record.getMeasureDatetime());
        cv.put(EcgDB.TableRecord.RAW_DATA_PATH, record.getRawDataFilePath());
        cv.put(EcgDB.TableRecord.MODIFY_DATE_TIME, record.getModifyDatetime());
        cv.put(EcgDB.TableRecord.SYNC, record.getSync());
        cv.put(EcgDB.TableRecord.DELETE_FLAG, record.getDeleteFlag());
        cv.put(EcgDB.TableRecord.FS, record.getFs());
        cv.put(EcgDB.TableRecord.GD, record.getGd());
        cv.put(EcgDB.TableRecord.VBASE, record.getVbase());
        return cv;
    }

    /**
     * Builds a record from the cursor's current row. rawData stays null and ecgParts stays empty;
     * queryRecord fills ecgParts only when asked.
     */
    private static EcgMeasureRecord readRecord(Cursor c) {
        EcgMeasureRecord record = new EcgMeasureRecord();
        record.setEcgId(c.getString(c.getColumnIndex(EcgDB.TableRecord.ECG_ID)));
        record.setPersonIdNo(c.getInt(c.getColumnIndex(EcgDB.TableRecord.PERSON_ID_NO)));
        record.setHeartRate(c.getInt(c.getColumnIndex(EcgDB.TableRecord.HEART_RATE)));
        record.setPrInterval(c.getInt(c.getColumnIndex(EcgDB.TableRecord.PR_INTERVAL)));
        record.setQrsWidth(c.getInt(c.getColumnIndex(EcgDB.TableRecord.QRS_WIDTH)));
        record.setQtInterval(c.getInt(c.getColumnIndex(EcgDB.TableRecord.QT_INTERVAL)));
        record.setStHeight(c.getDouble(c.getColumnIndex(EcgDB.TableRecord.ST_HEIGHT)));
        record.setInfo(c.getInt(c.getColumnIndex(EcgDB.TableRecord.INFO)));
        record.setMeasureDuration(c.getLong(c.getColumnIndex(EcgDB.TableRecord.MEASURE_DURATION)));
        record.setMeasureMode(c.getInt(c.getColumnIndex(EcgDB.TableRecord.MEASURE_MODE)));
        record.setEcgFileUrl(c.getString(c.getColumnIndex(EcgDB.TableRecord.ECG_FILE_URL)));
        record.setMeasureDatetime(c.getLong(c.getColumnIndex(EcgDB.TableRecord.MEASURE_DATE_TIME)));
        record.setRawDataFilePath(c.getString(c.getColumnIndex(EcgDB.TableRecord.RAW_DATA_PATH)));
        record.setModifyDatetime(c.getLong(c.getColumnIndex(EcgDB.TableRecord.MODIFY_DATE_TIME)));
        record.setSync(c.getInt(c.getColumnIndex(EcgDB.TableRecord.SYNC)));
        record.setDeleteFlag(c.getInt(c.getColumnIndex(EcgDB.TableRecord.DELETE_FLAG)));
        record.setFs(c.getInt(c.getColumnIndex(EcgDB.TableRecord.FS)));
        // gd is the only column read with a null check, so a NULL stored for a null gd comes back
        // as null rather than as a number.
        int gd = c.getColumnIndex(EcgDB.TableRecord.GD);
        record.setGd(c.isNull(gd) ? null : c.getDouble(gd));
        record.setVbase(c.getInt(c.getColumnIndex(EcgDB.TableRecord.VBASE)));
        return record;
    }

    /**
     * Each section row takes its ecg_id, person and both times from the record, not from the
     * section, so those fields on the section objects are never written.
     */
    private static void insertSections(SQLiteDatabase db, EcgMeasureRecord record) {
        for (EcgSectionData part : record.getEcgParts()) {
            ContentValues cv = new ContentValues();
            cv.put(EcgDB.TableSection.ECG_ID, record.getEcgId());
            cv.put(EcgDB.TableSection.PART_ID, part.getPartId());
            cv.put(EcgDB.TableSection.SERIAL_NO, part.getSerialNo());
            cv.put(EcgDB.TableSection.PERSON_ID_NO, record.getPersonIdNo());
            cv.put(EcgDB.TableSection.HEART_RATE, part.getHeartRate());
            cv.put(EcgDB.TableSection.PR_INTERVAL, part.getPrInterval());
            cv.put(EcgDB.TableSection.QRS_WIDTH, part.getQrsWidth());
            cv.put(EcgDB.TableSection.QT_INTERVAL, part.getQtInterval());
            cv.put(EcgDB.TableSection.ST_HEIGHT, part.getStHeight());
            cv.put(EcgDB.TableSection.INFO, part.getInfo());
            cv.put(EcgDB.TableSection.RR_DATA, part.getRrData());
            cv.put(EcgDB.TableSection.ST_DATA, part.getStData());
            cv.put(EcgDB.TableSection.HEART_DATA, part.getHeartData());
            cv.put(EcgDB.TableSection.MEASURE_DATE_TIME, record.getMeasureDatetime());
            cv.put(EcgDB.TableSection.MODIFY_DATE_TIME, record.getModifyDatetime());
            db.insert(EcgDB.TABLE_SECTION, null, cv);
        }
    }

    /**
     * Returns the sections ordered by ascending serial number. Person and both times are not read
     * back and stay 0, while ecgId is set from the argument.
     */
    private static List<EcgSectionData> querySections(SQLiteDatabase db, String ecgId) {
        List<EcgSectionData> parts = new ArrayList<>();
        try (Cursor c = db.query(EcgDB.TABLE_SECTION, null, EcgDB.TableSection.ECG_ID + " = ?", new String[]{ecgId},
                null, null, EcgDB.TableSection.SERIAL_NO + " ASC")) {
            while (c.moveToNext()) {
                EcgSectionData part = new EcgSectionData();
                part.setEcgId(ecgId);
                part.setPartId(c.getString(c.getColumnIndex(EcgDB.TableSection.PART_ID)));
                part.setSerialNo(c.getInt(c.getColumnIndex(EcgDB.TableSection.SERIAL_NO)));
                part.setHeartRate(c.getInt(c.getColumnIndex(EcgDB.TableSection.HEART_RATE)));
                part.setPrInterval(c.getInt(c.getColumnIndex(EcgDB.TableSection.PR_INTERVAL)));
                part.setQrsWidth(c.getInt(c.getColumnIndex(EcgDB.TableSection.QRS_WIDTH)));
                part.setQtInterval(c.getInt(c.getColumnIndex(EcgDB.TableSection.QT_INTERVAL)));
                part.setStHeight(c.getDouble(c.getColumnIndex(EcgDB.TableSection.ST_HEIGHT)));
                part.setInfo(c.getInt(c.getColumnIndex(EcgDB.TableSection.INFO)));
                part.setRrData(c.getString(c.getColumnIndex(EcgDB.TableSection.RR_DATA)));
                part.setStData(c.getString(c.getColumnIndex(EcgDB.TableSection.ST_DATA)));
                part.setHeartData(c.getString(c.getColumnIndex(EcgDB.TableSection.HEART_DATA)));
                parts.add(part);
            }
        }
        return parts;
    }
}

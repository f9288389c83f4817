/*
 * Opens ecg_data.db through SQLiteOpenHelper and owns its schema: onCreate builds the person,
 * section and record tables, and onUpgrade drops and rebuilds all three. SQLiteOpenHelper calls
 * these itself on the first getWritableDatabase or getReadableDatabase when the stored version
 * differs from DB_VERSION.
 */
package com.hk1949.doctor.device.electrocardio.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EcgDBHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes existing installs run onUpgrade on next open, discarding all stored
     * rows; a file with a higher stored version falls to SQLiteOpenHelper's default onDowngrade,
     * which throws.
     */
    private static final int DB_VERSION = 2;

    /**
     * Column names must match the EcgDB.TablePerson constants; NUMERIC affinity stores the ids and
     * birth date as numbers.
     */
    private static final String SQL_CREATE_PERSON = "CREATE TABLE IF NOT EXISTS person (" +
            " person_id_no NUMERIC," +
            " family_id_no NUMERIC," +
            " person_name VARCHAR," +
            " sex VARCHAR," +
            " date_of_birth NUMERIC," +
            " mobilephone VARCHAR," +
            " pic_path VARCHAR " +
            " ) ";

    private static final String SQL_CREATE_RECORD = "CREATE TABLE IF NOT EXISTS record (" +
            " ecg_id VARCHAR," +
            " person_id_no NUMERIC," +
            " heart_rate NUMERIC," +
            " pr_interval NUMERIC," +
            " qrs_width NUMERIC," +
            " qt_interval NUMERIC," +
            " st_height NUMERIC," +
            " info NUMERIC," +
            " measure_duration NUMERIC," +
            " measure_mode NUMERIC," +
            " ecg_file_url VARCHAR," +
            " measure_date_time NUMERIC," +
            " raw_data_path VARCHAR," +
            " modify_date_time NUMERIC," +
            " sync INTEGER," +
            " delete_flag INTEGER," +
            " fs NUMERIC," +
            " gd NUMERIC," +
            " vbase NUMERIC " +
            " ) ";

    /**
     * IF NOT EXISTS lets these statements run without failing on a database where the table is
     * already present.
     */
    private static final String SQL_CREATE_SECTION = "CREATE TABLE IF NOT EXISTS section (" +
            " ecg_id VARCHAR," +
            " part_id VARCHAR," +
            " serial_no NUMERIC," +
            " person_id_no NUMERIC," +
            " heart_rate NUMERIC," +
            " pr_interval NUMERIC," +
            " qrs_width NUMERIC," +
            " qt_interval NUMERIC," +
            " st_height NUMERIC," +
            " info NUMERIC," +
            " rr_data VARCHAR," +
            " st_data VARCHAR," +
            " heart_data VARCHAR," +
            " measure_date_time NUMERIC," +
            " modify_date_time NUMERIC " +
            " ) ";

    private static final String SQL_DROP_PERSON = "DROP TABLE IF EXISTS person";

    private static final String SQL_DROP_RECORD = "DROP TABLE IF EXISTS record";

    private static final String SQL_DROP_SECTION = "DROP TABLE IF EXISTS section";

    public EcgDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Used by the storage classes; each call creates a new helper for the same file and version.
     */
    public EcgDBHelper(Context context) {
        this(context, EcgDB.DB, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_PERSON);
        db.execSQL(SQL_CREATE_SECTION);
        db.execSQL(SQL_CREATE_RECORD);
    }

    /**
     * Ignores oldVersion and newVersion: nothing is migrated, every table is dropped and recreated
     * empty, and drops come first so the new definitions apply.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(SQL_DROP_PERSON);
        db.execSQL(SQL_DROP_SECTION);
        db.execSQL(SQL_DROP_RECORD);
        db.execSQL(SQL_CREATE_PERSON);
        db.execSQL(SQL_CREATE_SECTION);
        db.execSQL(SQL_CREATE_RECORD);
    }
}

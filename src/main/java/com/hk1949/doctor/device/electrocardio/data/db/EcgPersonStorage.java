/*
 * Reads and writes rows of the person table, converting between Person objects and ContentValues
 * or cursor rows. Each method builds its own EcgDBHelper, opens the database, does one operation
 * and closes it, so no connection is held between calls. Callers choose between insertPerson and
 * updatePerson; neither falls back to the other.
 */
package com.hk1949.doctor.device.electrocardio.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.Nullable;

import com.hk1949.doctor.model.Person;

class EcgPersonStorage {
    private static final String TAG = "EcgPersonStorage";

    static boolean insertPerson(Context context, Person person) {
        EcgDBHelper dbHelper = new EcgDBHelper(context);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 on failure; no uniqueness constraint exists on
        // person_id_no, so inserting the same person twice adds a second row.
        long rowId = db.insert(EcgDB.TABLE_PERSON, null, getContentValuesFromPerson(person));
        db.close();
        return rowId != -1;
    }

    static boolean updatePerson(Context context, Person person) {
        EcgDBHelper dbHelper = new EcgDBHelper(context);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String whereClause = EcgDB.TablePerson.PERSON_ID_NO + " = ? ";
        String[] whereArgs = {String.valueOf(person.getPersonIdNo())};
        // Every row whose person_id_no matches is overwritten; zero matching rows gives false, so
        // a person never inserted cannot be saved this way.
        int updateNum = db.update(EcgDB.TABLE_PERSON, getContentValuesFromPerson(person), whereClause, whereArgs);
        db.close();
        return updateNum != 0;
    }

    @Nullable
    static Person queryPersonById(Context context, int personIdNo) {
        Person person = null;

        EcgDBHelper dbHelper = new EcgDBHelper(context);

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = EcgDB.TablePerson.PERSON_ID_NO + " = ? ";
        String[] selectionArgs = {String.valueOf(personIdNo)};

        Cursor c = db.query(EcgDB.TABLE_PERSON,
                null,
                selection,
                selectionArgs,
                null,
                null,
                null);

        // Only the first matching row is read; no match leaves person null.
        if (c.moveToNext()) {
            person = getPersonFromCursor(c);
        }
        c.close();
        db.close();
        return person;
    }

    /**
     * Stores every field including the id, so an update also rewrites person_id_no to the same
     * value it matched on.
     */
    private static ContentValues getContentValuesFromPerson(Person person) {
        ContentValues cv = new ContentValues();
        cv.put(EcgDB.TablePerson.PERSON_ID_NO, person.getPersonIdNo());
        cv.put(EcgDB.TablePerson.FAMILY_ID_NO, person.getFamilyIdNo());
        cv.put(EcgDB.TablePerson.PERSON_NAME, person.getPersonName());
        cv.put(EcgDB.TablePerson.SEX, person.getSex());
        cv.put(EcgDB.TablePerson.DATE_OF_BIRTH, person.getDateOfBirth());
        cv.put(EcgDB.TablePerson.MOBILEPHONE, person.getMobilephone());
        cv.put(EcgDB.TablePerson.PIC_PATH, person.getPicPath());
        return cv;
    }

    private static Person getPersonFromCursor(Cursor cursor) {
        Person person = new Person();
        // Each column is looked up by name, so its position in the CREATE statement does not
        // matter.
        person.setPersonIdNo(cursor.getInt(cursor.getColumnIndex(EcgDB.TablePerson.PERSON_ID_NO)));
        person.setFamilyIdNo(cursor.getInt(cursor.getColumnIndex(EcgDB.TablePerson.FAMILY_ID_NO)));
        person.setPersonName(cursor.getString(cursor.getColumnIndex(EcgDB.TablePerson.PERSON_NAME)));
        person.setSex(cursor.getString(cursor.getColumnIndex(EcgDB.TablePerson.SEX)));
        person.setDateOfBirth(cursor.getLong(cursor.getColumnIndex(EcgDB.TablePerson.DATE_OF_BIRTH)));
        person.setMobilephone(cursor.getString(cursor.getColumnIndex(EcgDB.TablePerson.MOBILEPHONE)));
        person.setPicPath(cursor.getString(cursor.getColumnIndex(EcgDB.TablePerson.PIC_PATH)));
        return person;
    }
}

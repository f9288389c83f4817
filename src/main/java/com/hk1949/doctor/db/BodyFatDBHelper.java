package com.hk1949.doctor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the body-fat measurement table: one row per reading, keyed by the server's id.
 */
public class BodyFatDBHelper extends SQLiteOpenHelper {
	private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + BodyFatDBField.BFMEASURE_TABLE + " ("
			+ " ID INTEGER PRIMARY KEY,"
			+ " PERSON_ID INTEGER,"
			+ " DATE INTEGER,"
			+ " BASICMETABOLISM REAL,"
			+ " BMI REAL,"
			+ " BODYAGE INTEGER,"
			+ " FATPRECENT REAL,"
			+ " MOISTUREPRECENTAGE REAL,"
			+ " MUSCLEWEIGHT REAL,"
			+ " SKELETONWEIGHT REAL,"
			+ " WEIGHT REAL,"
			+ " BF_SYMPTOM TEXT)";

	public BodyFatDBHelper(Context context) {
		super(context, BodyFatDBField.DB_NAME, null, BodyFatDBField.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + BodyFatDBField.BFMEASURE_TABLE);
		onCreate(db);
	}
}

/*
 * Stores body-fat scale measurements (BMIBean rows) in the BFMEASURE_TABLE SQLite table and reads
 * them back per person. One instance holds a single writable connection, opened in the constructor
 * and shared by every method until closeDB or close drops it. Writes go through insert,
 * updateBean, delete and batchInsert, which replaces the whole table in one transaction. Each
 * query builds its SQL by string concatenation, runs it through the private getCursor, and copies
 * every row into a new BMIBean the same way. Call close rather than closeDB so the next
 * getInstance opens a new connection.
 */
package com.hk1949.doctor.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.hk1949.doctor.base.BaseApplication;
import com.hk1949.doctor.bean.BMIBean;
import com.hk1949.doctor.utils.FileUtil;
import com.hk1949.doctor.utils.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class BodyFatDBManager extends BodyFatDBField{
	
	/**
	 * Shared instance created lazily by getInstance and reset to null by close.
	 */
	private static BodyFatDBManager instance;

	/**
	 * Day-only formatter; used only to build the logged day string in queryAllByPId.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Application context; copyDB uses it to locate the database file.
	 */
	private Context mContext;

	/**
	 * The one writable connection; it is null after closeDB, so no other method may be called on
	 * this instance after that.
	 */
	private SQLiteDatabase db;

	/** 获取体脂秤数据库单例对象
	 *
	 * @param context
	 * @return
	 */
	public static BodyFatDBManager getInstance(Context context) {
		// The context argument is ignored: the instance is always built on the application context
		// from BaseApplication. There is no locking here, so the check and the assignment are not
		// atomic.
		if (instance == null) {
			instance = new BodyFatDBManager(BaseApplication.getInstance());
		}
		return instance;
	}

	/** 构造函数需要使用应用的Context
	 *
	 * @param context
	 */
	public BodyFatDBManager(Context context){
		// Opening the writable database here means that constructing the manager already creates
		// or upgrades the database through BodyFatDBHelper.
		this.mContext = context;
		BodyFatDBHelper mDBHelper = new BodyFatDBHelper(this.mContext);
		db = mDBHelper.getWritableDatabase();
	}

	/** 获取数据库游标
	 *
	 * @param sql
	 * @return
	 */
	private Cursor getCursor(String sql){
		// Runs raw SQL with no bound arguments, so callers must put every value into the SQL text
		// themselves.
		return this.db.rawQuery(sql, null);
	}

	/** 获取数据库游标
	 * @param table
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public Cursor getCursor(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * 关闭数据库
	 */
	public void closeDB(){
		// Setting db to null makes any later use of this instance fail, which is why close also
		// clears the singleton.
		db.close();
		db = null;
	}

	/**
	 * 开始事务
	 */
	public void beginTransaction() {
		db.beginTransaction();
	}

	/**
	 * 结束事务
	 */
	public void endTransaction() {
		// The transaction is always marked successful, so everything done since beginTransaction
		// is committed; this pair offers no rollback.
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Inserts one measurement for the given person and returns the new row id, or -1 if SQLite
	 * rejects the row or throws. Thrown exceptions are swallowed, so callers must check the return
	 * value.
	 */
	public long insert(BMIBean bean, int PERSONID) {
		ContentValues cv = new ContentValues();
		// The scale record id is used as the row key, the same ID that updateBean, delete and
		// querybeanId match on.
		cv.put("ID", bean.getBsIdNo());
		cv.put("PERSON_ID", PERSONID);
		cv.put("WEIGHT", bean.getWeight());
		cv.put("FATPRECENT", bean.getFatPrecentage());
		cv.put("MOISTUREPRECENTAGE", bean.getMoisturePrecentage());
		cv.put("MUSCLEWEIGHT", bean.getMuscleWeight());
		cv.put("BASICMETABOLISM", bean.getBasicMetabolism());
		cv.put("SKELETONWEIGHT", bean.getSkeletonWeight());
		cv.put("BMI", bean.getBmi());
		cv.put("BODYAGE", bean.getBodyAge());
		cv.put("BF_SYMPTOM", bean.getSymptom());
		cv.put("DATE", bean.getMeasureDatetime());
		long returnID = -1;
		try {
			returnID = db.insert("BFMEASURE_TABLE", null, cv);
		} catch (Exception e) {
		}
		return returnID;
	}

	/**
	 * Changes only the BF_SYMPTOM column of the row whose ID equals the bean's record id. The
	 * logged count is 0 when no such row exists.
	 */
	public void updateBean(BMIBean bean){
		ContentValues cv = new ContentValues();
		cv.put("BF_SYMPTOM", bean.getSymptom());
		String whereClause = "ID" + "=?";
		String[] whereArgs = {bean.getBsIdNo() + ""};
		int num = db.update("BFMEASURE_TABLE", cv, whereClause, whereArgs);
		Logger.e("更新影响行数 " + num);
	}

	/**
	 * Replaces the table's contents with allData for one person and returns whether every insert
	 * succeeded. One compiled statement is reused for each bean, and each round of binds
	 * overwrites the previous values.
	 */
	public boolean batchInsert(ArrayList<BMIBean> allData, int PERSONID){
		String sql = "INSERT INTO " + "BFMEASURE_TABLE" +
				" (" + "ID" +
				"," + "PERSON_ID" +
				"," + "DATE" +
				"," + "BASICMETABOLISM" +
				"," + "BMI" +
				"," + "BODYAGE" +
				"," + "FATPRECENT" +
				"," + "MOISTUREPRECENTAGE" +
				"," + "MUSCLEWEIGHT" +
				"," + "SKELETONWEIGHT" +
				"," + "WEIGHT" +
				"," + "BF_SYMPTOM" +
				") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		// Clears every row of the table, for all persons, inside the transaction. On
		// success the table holds only allData, and an empty list leaves it empty and returns
		// true.
		db.beginTransaction();
		SQLiteStatement stmt = null;
		try {
		db.delete("BFMEASURE_TABLE", null, null);

		stmt = db.compileStatement(sql);
		long result = -1;
		// If any insert fails, the early return skips setTransactionSuccessful, so the finally
		// block ends the transaction without committing and the earlier delete is rolled back too.
		for(int i = 0 ; i < allData.size() ; i++){
			BMIBean bean = allData.get(i);
			Logger.e("bean.getBsIdNo() " + bean.getBsIdNo());
			stmt.bindLong(1, bean.getBsIdNo());
			stmt.bindLong(2, PERSONID);
			stmt.bindLong(3, bean.getMeasureDatetime());
			stmt.bindDouble(4, bean.getBasicMetabolism());
			stmt.bindDouble(5, bean.getBmi());
			stmt.bindLong(6, bean.getBodyAge());
			stmt.bindDouble(7, bean.getFatPrecentage());
			stmt.bindDouble(8, bean.getMoisturePrecentage());
			stmt.bindDouble(9, bean.getMuscleWeight());
			stmt.bindDouble(10, bean.getSkeletonWeight());
			stmt.bindDouble(11, bean.getWeight());
			// A null or empty symptom becomes "", because SQLiteStatement.bindString rejects null.
			stmt.bindString(12, TextUtils.isEmpty(bean.getSymptom()) ? "" : bean.getSymptom());
			result = stmt.executeInsert();
			if(result < 0){
				return false;
			}
		}
		db.setTransactionSuccessful();
		} finally {
			// Runs on success, on the early false return and on exceptions, so the statement is
			// always released and the transaction always ended.
			if(stmt != null){
				stmt.close();
			}
			db.endTransaction();
		}
		return true;
	}

	/**
	 * Deletes by record ID, not by person, and does nothing if no row matches.
	 */
	public void delete(int beanId){
		String whereClause = "ID" + "=?";
		String[] whereArgs = {String.valueOf(beanId)};
		db.delete("BFMEASURE_TABLE", whereClause, whereArgs);
	}

	/**
	 * Returns the person's most recent measurement by DATE, or null if they have none. With
	 * several rows sharing the latest DATE, SQLite decides which one is returned.
	 */
	public BMIBean queryLast(int PERSONID){
		Cursor c = getCursor("SELECT * FROM " + "BFMEASURE_TABLE" +
				" WHERE " + "PERSON_ID" + " = " + PERSONID +
				" ORDER BY " + "DATE" + " DESC "
				+ " LIMIT 1");
		BMIBean bean = null;
		if(c.moveToNext()){
			bean = new BMIBean();
			bean.setBsIdNo(c.getInt(c.getColumnIndex("ID")));
			bean.setWeight(c.getDouble(c.getColumnIndex("WEIGHT")));
			bean.setFatPrecentage(c.getDouble(c.getColumnIndex("FATPRECENT")));
			bean.setMoisturePrecentage(c.getDouble(c.getColumnIndex("MOISTUREPRECENTAGE")));
			bean.setMuscleWeight(c.getDouble(c.getColumnIndex("MUSCLEWEIGHT")));
			bean.setBasicMetabolism(c.getDouble(c.getColumnIndex("BASICMETABOLISM")));
			bean.setSkeletonWeight(c.getDouble(c.getColumnIndex("SKELETONWEIGHT")));
			bean.setBmi(c.getDouble(c.getColumnIndex("BMI")));
			bean.setBodyAge(c.getInt(c.getColumnIndex("BODYAGE")));
			bean.setMeasureDatetime(c.getLong(c.getColumnIndex("DATE")));
			bean.setSymptom(c.getString(c.getColumnIndex("BF_SYMPTOM")));
		}
		c.close();
		return bean;
	}

	/**
	 * Both bounds are inclusive. For example, start 1000 and end 2000 both match a row with DATE
	 * 2000. The rows come back in no fixed order because there is no ORDER BY.
	 */
	public ArrayList<BMIBean> queryByDuration(int PERSONID, long start, long end){
		ArrayList<BMIBean> beans = new ArrayList<BMIBean>();
		BMIBean bean = null;
		Cursor c = getCursor("SELECT * FROM " + "BFMEASURE_TABLE" +
				" WHERE " + "PERSON_ID" + " = " + PERSONID +
				" AND " + "DATE" + " >= " + start +
				" AND " + "DATE" + " <= " + end
		);
		while (c.moveToNext()){
			bean = new BMIBean();
			bean.setBsIdNo(c.getInt(c.getColumnIndex("ID")));
			bean.setWeight(c.getDouble(c.getColumnIndex("WEIGHT")));
			bean.setFatPrecentage(c.getDouble(c.getColumnIndex("FATPRECENT")));
			bean.setMoisturePrecentage(c.getDouble(c.getColumnIndex("MOISTUREPRECENTAGE")));
			bean.setMuscleWeight(c.getDouble(c.getColumnIndex("MUSCLEWEIGHT")));
			bean.setBasicMetabolism(c.getDouble(c.getColumnIndex("BASICMETABOLISM")));
			bean.setSkeletonWeight(c.getDouble(c.getColumnIndex("SKELETONWEIGHT")));
			bean.setBmi(c.getDouble(c.getColumnIndex("BMI")));
			bean.setBodyAge(c.getInt(c.getColumnIndex("BODYAGE")));
			bean.setMeasureDatetime(c.getLong(c.getColumnIndex("DATE")));
			bean.setSymptom(c.getString(c.getColumnIndex("BF_SYMPTOM")));
			beans.add(bean);
		}
		c.close();
		return beans;
	}

	/**
	 * Pages are 1-based and newest first. For page 3 with pageSize 10 the offset is (3-1)*10 = 20,
	 * so rows 21 to 30 are returned. Page 0 gives a negative offset.
	 */
	public ArrayList<BMIBean> queryByPage(int PERSONID, int page, int pageSize){
		ArrayList<BMIBean> beans = new ArrayList<BMIBean>();
		BMIBean bean = null;
		Cursor c = getCursor("SELECT * FROM " + "BFMEASURE_TABLE" +
				" WHERE " + "PERSON_ID" + " = " + PERSONID +
				" ORDER BY " + "DATE" + " DESC "
				+ " LIMIT " + pageSize +
				" OFFSET " + ((page - 1) * pageSize)
		);
		while (c.moveToNext()){
			bean = new BMIBean();
			bean.setBsIdNo(c.getInt(c.getColumnIndex("ID")));
			bean.setWeight(c.getDouble(c.getColumnIndex("WEIGHT")));
			bean.setFatPrecentage(c.getDouble(c.getColumnIndex("FATPRECENT")));
			bean.setMoisturePrecentage(c.getDouble(c.getColumnIndex("MOISTUREPRECENTAGE")));
			bean.setMuscleWeight(c.getDouble(c.getColumnIndex("MUSCLEWEIGHT")));
			bean.setBasicMetabolism(c.getDouble(c.getColumnIndex("BASICMETABOLISM")));
			bean.setSkeletonWeight(c.getDouble(c.getColumnIndex("SKELETONWEIGHT")));
			bean.setBmi(c.getDouble(c.getColumnIndex("BMI")));
			bean.setBodyAge(c.getInt(c.getColumnIndex("BODYAGE")));
			bean.setMeasureDatetime(c.getLong(c.getColumnIndex("DATE")));
			bean.setSymptom(c.getString(c.getColumnIndex("BF_SYMPTOM")));
			beans.add(bean);
		}
		c.close();
		return beans;
	}

	/**
	 * Returns whichever of the person's rows SQLite yields first, since the query has no ORDER BY,
	 * or null if the person has none. Unlike the other queries, it also sets the person id on the
	 * bean.
	 */
	public BMIBean queryByUserId(int PERSONID){
		Cursor c = getCursor("SELECT * FROM " + "BFMEASURE_TABLE" + " where " +  "PERSON_ID" + " = " + PERSONID);
		BMIBean bean = null;
		if(c.moveToNext()){
			bean = new BMIBean();
			bean.setPersonIdNo(PERSONID);
			bean.setBsIdNo(c.getInt(c.getColumnIndex("ID")));
			bean.setWeight(c.getDouble(c.getColumnIndex("WEIGHT")));
			bean.setFatPrecentage(c.getDouble(c.getColumnIndex("FATPRECENT")));
			bean.setMoisturePrecentage(c.getDouble(c.getColumnIndex("MOISTUREPRECENTAGE")));
			bean.setMuscleWeight(c.getDouble(c.getColumnIndex("MUSCLEWEIGHT")));
			bean.setBasicMetabolism(c.getDouble(c.getColumnIndex("BASICMETABOLISM")));
			bean.setSkeletonWeight(c.getDouble(c.getColumnIndex("SKELETONWEIGHT")));
			bean.setBmi(c.getDouble(c.getColumnIndex("BMI")));
			bean.setBodyAge(c.getInt(c.getColumnIndex("BODYAGE")));
			bean.setMeasureDatetime(c.getLong(c.getColumnIndex("DATE")));
			bean.setSymptom(c.getString(c.getColumnIndex("BF_SYMPTOM")));
		}
		c.close();
		return bean;
	}

	/**
	 * Looks up one measurement by record ID and, like queryByUserId, also fills in PERSON_ID. It
	 * returns null if no row matches.
	 */
	public BMIBean querybeanId(int beanIdNo){
		Cursor c = getCursor("SELECT * FROM " + "BFMEASURE_TABLE" + " where " +  "ID" + " = " + beanIdNo);
		BMIBean bean = null;
		if(c.moveToNext()){
			bean = new BMIBean();
			bean.setBsIdNo(beanIdNo);
			bean.setPersonIdNo(c.getInt(c.getColumnIndex("PERSON_ID")));
			bean.setWeight(c.getDouble(c.getColumnIndex("WEIGHT")));
			bean.setFatPrecentage(c.getDouble(c.getColumnIndex("FATPRECENT")));
			bean.setMoisturePrecentage(c.getDouble(c.getColumnIndex("MOISTUREPRECENTAGE")));
			bean.setMuscleWeight(c.getDouble(c.getColumnIndex("MUSCLEWEIGHT")));
			bean.setBasicMetabolism(c.getDouble(c.getColumnIndex("BASICMETABOLISM")));
			bean.setSkeletonWeight(c.getDouble(c.getColumnIndex("SKELETONWEIGHT")));
			bean.setBmi(c.getDouble(c.getColumnIndex("BMI")));
			bean.setBodyAge(c.getInt(c.getColumnIndex("BODYAGE")));
			bean.setMeasureDatetime(c.getLong(c.getColumnIndex("DATE")));
			bean.setSymptom(c.getString(c.getColumnIndex("BF_SYMPTOM")));
		}
		c.close();
		return bean;
	}

	public ArrayList<BMIBean> queryAllByPId(int PERSONID , long weekDayTime){
		ArrayList<BMIBean> beans = new ArrayList<BMIBean>();
		BMIBean bean = null;
		// The formatted day is only logged. The query itself compares the raw weekDayTime value.
		String dayTime = sdf.format(weekDayTime);

		Logger.e("format dayTime" , " dayTime value " + dayTime);
		// Strictly after weekDayTime: a row whose DATE equals weekDayTime is excluded.
		Cursor c = getCursor("SELECT * FROM " + "BFMEASURE_TABLE" + " where " +  "PERSON_ID" + " = " +
				PERSONID + " and " + "DATE" + " > " + weekDayTime);
		while (c.moveToNext()){
			bean = new BMIBean();
			bean.setBsIdNo(c.getInt(c.getColumnIndex("ID")));
			bean.setWeight(c.getDouble(c.getColumnIndex("WEIGHT")));
			bean.setFatPrecentage(c.getDouble(c.getColumnIndex("FATPRECENT")));
			bean.setMoisturePrecentage(c.getDouble(c.getColumnIndex("MOISTUREPRECENTAGE")));
			bean.setMuscleWeight(c.getDouble(c.getColumnIndex("MUSCLEWEIGHT")));
			bean.setBasicMetabolism(c.getDouble(c.getColumnIndex("BASICMETABOLISM")));
			bean.setSkeletonWeight(c.getDouble(c.getColumnIndex("SKELETONWEIGHT")));
			bean.setBmi(c.getDouble(c.getColumnIndex("BMI")));
			bean.setBodyAge(c.getInt(c.getColumnIndex("BODYAGE")));
			bean.setMeasureDatetime(c.getLong(c.getColumnIndex("DATE")));
			bean.setSymptom(c.getString(c.getColumnIndex("BF_SYMPTOM")));
			beans.add(bean);
		}
		c.close();
		return beans;
	}

	public ArrayList<BMIBean> queryAll(int PERSONID){
		ArrayList<BMIBean> beans = new ArrayList<BMIBean>();
		BMIBean bean = null;
		// Returns every row for the person in no fixed order, or an empty list.
		Cursor c = getCursor("SELECT * FROM " + "BFMEASURE_TABLE" + " where " +  "PERSON_ID" + " = " + PERSONID);
		while (c.moveToNext()){
			bean = new BMIBean();
			bean.setBsIdNo(c.getInt(c.getColumnIndex("ID")));
			bean.setWeight(c.getDouble(c.getColumnIndex("WEIGHT")));
			bean.setFatPrecentage(c.getDouble(c.getColumnIndex("FATPRECENT")));
			bean.setMoisturePrecentage(c.getDouble(c.getColumnIndex("MOISTUREPRECENTAGE")));
			bean.setMuscleWeight(c.getDouble(c.getColumnIndex("MUSCLEWEIGHT")));
			bean.setBasicMetabolism(c.getDouble(c.getColumnIndex("BASICMETABOLISM")));
			bean.setSkeletonWeight(c.getDouble(c.getColumnIndex("SKELETONWEIGHT")));
			bean.setBmi(c.getDouble(c.getColumnIndex("BMI")));
			bean.setBodyAge(c.getInt(c.getColumnIndex("BODYAGE")));
			bean.setMeasureDatetime(c.getLong(c.getColumnIndex("DATE")));
			bean.setSymptom(c.getString(c.getColumnIndex("BF_SYMPTOM")));
			beans.add(bean);
		}
		c.close();
		return beans;
	}

	/**
	 * 删除表
	 * @param tableName
	 */
	public void deleteTable(String tableName){
		// Deletes all rows but keeps the table itself. Any table name reachable through this
		// connection is accepted.
		db.delete(tableName, null, null);
	}

	public void close(){
		closeDB();
		// Clearing the instance forces the next getInstance to build a new manager with a freshly
		// opened connection.
		instance = null;
	}

	public void copyDB(String dir){
		// Looks for bfmeasure.db in the app's database directory and passes its absolute path and
		// dir to FileUtil.copy. It only logs when the file is missing.
		File dbFile = mContext.getDatabasePath("bfmeasure.db");
		if(dbFile.exists()){
			Logger.e("数据库路径 " + dbFile.getAbsolutePath());
			FileUtil.copy(dbFile.getAbsolutePath(), dir);
		}else{
			Logger.e("数据库不存在 ");
		}
	}


}

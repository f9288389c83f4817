package com.hk1949.doctor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk1949.doctor.bean.DrugBean;

import java.util.HashMap;

/**
 * The local drug dictionary (drug.db, drug_table), sorted by pinyin: drug_index is a drug's place
 * in that order, drug_flag marks the first drug of each initial letter.
 */
public class DrugDBManager {
	private static final String DB_NAME = "drug.db";
	private static final String TABLE = "drug_table";

	private final SQLiteDatabase db;

	public DrugDBManager(Context context) {
		db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (drug_id INTEGER, drug_name TEXT, drug_pinyin TEXT,"
				+ " drug_index INTEGER, drug_flag INTEGER, produce_corporation TEXT)");
	}

	public int getTotalCount() {
		try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TABLE, null)) {
			return c.moveToNext() ? c.getInt(0) : -1;
		}
	}

	/**
	 * Each initial letter's first place in the order.
	 */
	public HashMap<String, Integer> queryFirstSectionSet() {
		HashMap<String, Integer> indexs = new HashMap<>();
		try (Cursor c = db.rawQuery("SELECT drug_pinyin, drug_index FROM " + TABLE + " WHERE drug_flag = ? ORDER BY drug_pinyin",
				new String[]{"1"})) {
			while (c.moveToNext()) {
				String pinyin = c.getString(0);
				if (pinyin != null && !pinyin.isEmpty()) {
					indexs.put(String.valueOf(pinyin.charAt(0)), c.getInt(1));
				}
			}
		}
		return indexs;
	}

	/**
	 * The drug at this place of the order; null past the end.
	 */
	public DrugBean queryDrugByDefaultIndex(int position) {
		try (Cursor c = db.rawQuery("SELECT drug_id, drug_name, produce_corporation, drug_pinyin FROM " + TABLE + " WHERE drug_index = ?",
				new String[]{String.valueOf(position)})) {
			if (!c.moveToNext()) {
				return null;
			}
			DrugBean bean = new DrugBean();
			bean.setDrugIdNo(c.getInt(0));
			bean.setDrugName(c.getString(1));
			bean.setProduceCorporation(c.getString(2));
			bean.setPinyin(c.getString(3));
			return bean;
		}
	}
}

/*
 * Reads a list of books from book.db, ordered by the pinyin column, to support an index-based list
 * with first-letter jumps. The constructor opens the file directly, without a helper, so the table
 * must already exist. Counts, section maps and single-book lookups each run raw SQL through the
 * private getCursor.
 */
package com.hk1949.doctor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.hk1949.doctor.bean.BookBean;
import com.hk1949.doctor.utils.Logger;

import java.util.HashMap;

public class BookDBManager extends BookDBField{

	private SQLiteDatabase db;

	public BookDBManager(Context context){
		// Creates an empty database if the file is missing. No table is created here, so the
		// queries fail unless book_table already exists.
		db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	/**
	 * 获取数据库游标
	 * @param table
	 * @param columns
	 * @param selection
	 * @param selectionArgs
	 * @param groupBy
	 * @param having
	 * @param orderBy
	 * @return
	 */
	public Cursor getCursor(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy){
		Cursor c = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		return c;
	}

	/**
	 * 获取数据库游标
	 * @param sql
	 * @return
	 */
	private Cursor getCursor(String sql){
		Cursor c = db.rawQuery(sql, null);
		return c;
	}

	/**
	 * COUNT(*) always yields one row, so the -1 branch is only a fallback. The count is read as a
	 * string and parsed into an int.
	 */
	public int getTotalCount(){
		int size = -1;
		Cursor c = getCursor("SELECT COUNT(*) AS TOTALCOUNT FROM " + BookDBField.BOOK_TABLE_NAME);
		if(c.moveToNext()){
			size = Integer.parseInt(c.getString(c.getColumnIndex("TOTALCOUNT")));
			c.close();
		}else{
			size = -1;
			c.close();
		}
		return size;
	}

	/**
	 * Maps the first character of each flagged book's pinyin to its stored book_index. Rows are
	 * sorted by pinyin, so when several share a first letter the last one read overwrites the
	 * earlier ones in the map. Pinyin must be non-null and non-empty.
	 */
	public HashMap<String, Integer> queryFirstSectionSet(){
		HashMap<String, Integer> indexs = new HashMap<String, Integer>();
		Cursor c = getCursor("select " + BOOK_PINYIN + "," + BOOK_INDEX + " from " + BOOK_TABLE_NAME + " where " +
				BOOK_FLAG + " = 1 order by " + BOOK_PINYIN);
		while(c.moveToNext()){
			String pinyin = c.getString(c.getColumnIndex(BOOK_PINYIN));
			int index = c.getInt(c.getColumnIndex(BOOK_INDEX));
			String firstSection = String.valueOf(pinyin.charAt(0));
			indexs.put(firstSection, index);
			Logger.e("char " + firstSection + " , index " + index);
		}
		c.close();
		return indexs;
	}

	public BookBean queryBookByIndex(int index){
		BookBean bean =null;
		// LIMIT index,1 skips index rows, so the index is a zero-based position in pinyin order.
		// It returns null past the end.
		Cursor c = getCursor("SELECT * FROM " + BOOK_TABLE_NAME + " order by " + BookDBField.BOOK_PINYIN + " LIMIT " + index + "," + 1);
		if(c.moveToNext()){
			bean = new BookBean();
			bean.setPinyin(c.getString(c.getColumnIndex(BookDBField.BOOK_PINYIN)));
			bean.setItemIdNo(c.getInt(c.getColumnIndex(BOOK_ID)));
			bean.setItemName(c.getString(c.getColumnIndex(BOOK_NAME)));
		}
		c.close();
		return bean;
	}

	public BookBean queryBookByDefaultIndex(int position){
		BookBean bean =null;
		// Matches the stored book_index column, not a row position as queryBookByIndex does.
		Cursor c = getCursor("SELECT * FROM " + BOOK_TABLE_NAME + " where " + BOOK_INDEX + " = " + position);
		if(c.moveToNext()){
			bean = new BookBean();
			bean.setPinyin(c.getString(c.getColumnIndex(BookDBField.BOOK_PINYIN)));
			bean.setItemIdNo(c.getInt(c.getColumnIndex(BOOK_ID)));
			bean.setItemName(c.getString(c.getColumnIndex(BOOK_NAME)));
		}
		c.close();
		return bean;
	}

	public void close(){
		db.close();
	}
}

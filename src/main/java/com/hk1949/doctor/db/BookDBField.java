/*
 * Column names, the book_table table name and the book.db file name, shared through inheritance by
 * the book database manager code.
 */
package com.hk1949.doctor.db;

public class BookDBField {
	public static final String BOOK_ID = "book_id";
	public static final String BOOK_NAME = "book_name";
	public static final String BOOK_PINYIN = "book_pinyin";
	public static final String BOOK_INDEX = "book_index";
	public static final String BOOK_FLAG = "book_flag";
	private static final String BOOK = "book";
	public static final String BOOK_TABLE_NAME = BOOK + "_table";
	public static final String DB_NAME = BOOK + ".db";
}

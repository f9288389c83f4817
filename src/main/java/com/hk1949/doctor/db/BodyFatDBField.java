package com.hk1949.doctor.db;

/**
 * The names of the body-fat database and its measurement table.
 */
public class BodyFatDBField {
	public static final String DB_NAME = "body_fat.db";
	public static final String BFMEASURE_TABLE = "BFMEASURE_TABLE";
	public static final int DB_VERSION = 1;
}

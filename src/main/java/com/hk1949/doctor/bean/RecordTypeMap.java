package com.hk1949.doctor.bean;

import java.util.HashMap;

/**
 * One static map shared by every caller in the process; entries remain until removed.
 */
public class RecordTypeMap {
	public static HashMap<String, String> recordTypeMap = new HashMap<String, String>();
}

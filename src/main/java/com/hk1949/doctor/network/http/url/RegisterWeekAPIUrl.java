/*
 * Builds registerWeekAPI URLs for a doctor's weekly schedule: find takes the doctor id in the
 * path, save and update take only the token, and delete takes the week record id.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class RegisterWeekAPIUrl {
	private static final String API_NAME = "registerWeekAPI";

	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	
	/**
	 * 得到一个医生ID的周预约信息
	 */
	public static String findDoctorRegisterWeek(String token, String doctorIdNo) {
		return getApiBaseUrl() + "findDoctorRegisterWeek/" + doctorIdNo + "?token=" + token;
	}
	
	/**
	 * 保存单个周预约信息
	 */
	public static String saveWeekRegister(String token) {
		return getApiBaseUrl() + "save?token=" + token;
	}
	
	
	/**
	 * 修改单个周预约信息
	 */
	public static String updateWeekRegister(String token) {
		return getApiBaseUrl() + "update?token=" + token;
	}

	
	/**
	 * 通过周预约主键ID删除周预约信息
	 */
	public static String deleteWeekRegister(String token, int weekIdNo) {
		// weekIdNo is an int appended as decimal text, e.g. 21 gives delete/21?token= plus the
		// token.
		return getApiBaseUrl() + "delete/" + weekIdNo + "?token=" + token;
	}
}

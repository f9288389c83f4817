/*
 * Builds doctorSchedule URLs for adding, updating, deleting and listing schedule entries. Delete
 * takes a schedule ID and the list takes a doctor ID, each as a path segment before the token.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class DoctorScheduleUrl {
	private static final String API_NAME = "doctorSchedule";
	
	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	public static String addDailyEvent(String token) {
		return getApiBaseUrl() + "save?token=" + token;
	}
	
	public static String deleteDailyEvent(String token, String scheduleId) {
		return getApiBaseUrl() + "delete/" + scheduleId + "?token=" + token;
	}
	
	public static String updateDailyEvent(String token) {
		return getApiBaseUrl() + "update?token=" + token;
	}
	
	/**
	 * Entries are listed per doctor, so doctorId "4" gives base +
	 * "queryDoctorSchedules/4?token=...".
	 */
	public static String queryDailyEvents(String token, String doctorId){
		return getApiBaseUrl() + "queryDoctorSchedules/" + doctorId + "?token=" + token;
	}
}

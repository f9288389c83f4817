/*
 * Builds doctorSign URLs to save a sign record and to get the last one for a doctor. The doctor ID
 * is a path segment before the token query.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class DoctorSignUrl {
	private static final String API_NAME = "doctorSign";
	
	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	public static String saveDoctorSign(String token){
		return getApiBaseUrl() + "saveDoctorSign?token=" + token;
	}
	
	public static String getLastSign(String token, String doctorIdNo){
		return getApiBaseUrl() + "getLastSign/" + doctorIdNo + "?token=" + token;
	}
}

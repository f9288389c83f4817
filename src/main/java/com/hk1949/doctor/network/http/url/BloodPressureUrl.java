/*
 * Builds save, query and update URLs for blood pressure records. All three share the base path and
 * differ only in the action word, and each carries the token as a query parameter.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class BloodPressureUrl {
	private static final String API_NAME = "bloodPressure";

	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	public static String saveBloodPressure(String token){
		return getApiBaseUrl() + "save?token=" + token;
	}
	
	public static String queryBooldPressure(String token){
		return getApiBaseUrl() + "query?token=" + token;
	}
	
	public static String updateBloodPressure(String token){
		return getApiBaseUrl() + "update?token=" + token;
	}
}

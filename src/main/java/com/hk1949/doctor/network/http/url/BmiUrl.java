/*
 * Builds BMI record URLs for query, save, update and delete. Only delete takes an ID, placed as a
 * path segment before the token query.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class BmiUrl {
	private static final String API_NAME = "bmi";

	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	public static String queryBMI(String token){
		return getApiBaseUrl() + "query?token=" + token;
	}
	
	public static String saveBMI(String token){
		return getApiBaseUrl() + "save?token=" + token;
	}

	/**
	 * bmiId "5" yields base + "delete/5?token=...".
	 */
	public static String deleteBMI(String token, String bmiId){
		return getApiBaseUrl() +  "delete/" + bmiId + "?token=" + token;
	}

	public static String updateBMI(String token){
		return getApiBaseUrl() + "update?token=" + token;
	}
}

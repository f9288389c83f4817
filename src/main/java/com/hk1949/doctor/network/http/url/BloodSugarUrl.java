/*
 * Builds query and save URLs for blood sugar records under the bloodSugar base path. Each carries
 * the token as a query parameter, and neither takes an ID.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class BloodSugarUrl {
	private static final String API_NAME = "bloodSugar";

	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	public static String queryBloodSugar(String token){
		return getApiBaseUrl() + "query?token=" + token;
	}
	
	public static String saveBloodSugar(String token){
		return getApiBaseUrl() + "save?token=" + token;
	}
}

/*
 * Builds the doctorPrivateRecord query URL: the base path plus "query", with the token as the
 * query parameter.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class DoctorPrivateRecordUrl {
	private static final String API_NAME = "doctorPrivateRecord";

	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	public static String doctorPrivateRecordQuery(String token){
		return getApiBaseUrl() + "query?token=" + token;
	}
}

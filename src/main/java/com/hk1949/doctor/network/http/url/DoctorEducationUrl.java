/*
 * Builds the doctorEducation queryPage URL, with the token as its only query parameter.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class DoctorEducationUrl {
	private static final String API_NAME = "doctorEducation";

	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	public static String queryDoctorEducation(String token){
		return getApiBaseUrl() + "queryPage?token=" + token;
	}
	
}

/*
 * Builds the Person API URL, placing the person id in the path before the token query.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class PersonUrl {
	private static final String API_NAME = "Person";

	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	
	/**
	 * 查看用户基本信息
	 */
	public static String getPersonById(String token, String personIdNo) {
		// Example: personIdNo "7" gives base + "get/7?token=" + token.
		return getApiBaseUrl() + "get/" + personIdNo + "?token=" + token;
	}
}

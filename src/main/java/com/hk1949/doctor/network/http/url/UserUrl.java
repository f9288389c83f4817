/*
 * Builds the user API URL for the huanxinUserAuth endpoint, with the token as its only query
 * parameter on the ServiceHost-based path.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class UserUrl {
	private static final String API_NAME = "user";

	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	
	/**
	 * 环信用户认证
	 */
	public static String huanxinAuth(String token){
		return getApiBaseUrl() + "huanxinUserAuth?token=" + token;
	}
}

/*
 * Builds the sts getToken URL; getOSSKey returns it with the caller's token as query parameter on
 * a base recomputed from ServiceHost.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class StsUrl {
	private static final String API_NAME = "sts";
	
	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	
	public static String getOSSKey(String token) {
		return getApiBaseUrl() + "getToken?token=" + token;
	}
}

/*
 * Builds the sysDict queryByType URL with the token as its only query parameter; getClinicalPics
 * is the sole entry point.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class SysDictUrl {
	private static final String API_NAME = "sysDict";

	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	public static String getClinicalPics(String token){
		return getApiBaseUrl()+"queryByType?token="+token;
	}
}

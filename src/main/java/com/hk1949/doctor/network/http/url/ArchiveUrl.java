/*
 * Builds the archive-type query URL: the base path plus "getArchiveType", with the token as the
 * query parameter.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class ArchiveUrl {
	private static final String API_NAME = "archive";

	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	public static String queryArchiveType(String token){
		return getApiBaseUrl() + "getArchiveType?token=" + token;
	}
}

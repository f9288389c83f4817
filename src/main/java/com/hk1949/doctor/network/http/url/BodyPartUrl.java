/*
 * Builds the body-part list URL. It has no query string, just the base path plus "queryAll".
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class BodyPartUrl {
	private static final String API_NAME = "bodyPart";

	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	public static String queryBodies(){
		return getApiBaseUrl() + "queryAll";
	}
}

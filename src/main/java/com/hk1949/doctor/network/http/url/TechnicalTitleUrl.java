/*
 * Builds the technicalTitle queryAll URL with the token as query parameter, on a base path built
 * fresh from ServiceHost on each call.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class TechnicalTitleUrl {
	private static final String API_NAME = "technicalTitle";

	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	
	public static String queryTechnicalTitles(String token){
		return getApiBaseUrl() + "queryAll?token=" + token;
	}

}

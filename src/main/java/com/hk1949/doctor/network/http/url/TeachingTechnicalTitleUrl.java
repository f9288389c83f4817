/*
 * Builds the queryAll URL under teachingTechnicalTitle and appends the token; only the API_NAME
 * segment distinguishes it from the technicalTitle URL.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class TeachingTechnicalTitleUrl {
	private static final String API_NAME = "teachingTechnicalTitle";

	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	public static String queryTeachingTechnicalTitles(String token){
		return getApiBaseUrl() + "queryAll?token=" + token;
	}
}

/*
 * Builds the temperature query URL, appending the caller's token as given as the sole query
 * parameter after the recomputed base path.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class TemperatureUrl {
	private static final String API_NAME = "temperature";
	
	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	
	public static String queryTemperature(String token) {
		return getApiBaseUrl() + "query?token=" + token;
	}
}

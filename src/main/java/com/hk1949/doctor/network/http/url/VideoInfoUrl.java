/*
 * Builds the videoInfo queryVideoList URL as a bare path with no token or query parameters,
 * rebuilding the base from ServiceHost on each call.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class VideoInfoUrl {
	private static final String API_NAME = "videoInfo";
	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	
	public static String queryVedioList(){
		return getApiBaseUrl()+"queryVideoList";
	}
	
}

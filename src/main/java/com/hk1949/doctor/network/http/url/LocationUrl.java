/*
 * Builds URLs for the location API: each method appends an endpoint name to a base path rebuilt
 * from ServiceHost on every call, so nothing about the host is cached here.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class LocationUrl {
	private static final String API_NAME = "location";

	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	
	/**
	 * 查询所有已经开通服务的城市
	 */
	public static String queryCity(String token) {
		return getApiBaseUrl() + "getAllCity?token=" + token;
	}
	
	/**
	 * 搜索城市
	 */
	public static String searchCities(){
		return getApiBaseUrl() + "searchCity";
	}
}

/*
 * Builds ECG URLs for paged query, single save, batch save and detail lookup by ID. Each URL
 * appends the token.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class EcgUrl {
	
	private static final String API_NAME = "ecg";
	
	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	public static String ecgQuery(String token){
		return getApiBaseUrl() + "queryPage?token=" + token;
	}
	
	public static String saveEcg(String token){
		return getApiBaseUrl() + "save?token=" + token;
	}
	
	public static String saveBatched(String token){
		return getApiBaseUrl() + "saveBatch?token=" + token;
	}
	
	/**
	 * ecgId "8" gives base + "queryStr/8?token=...".
	 */
	public static String queryEcgDetailById(String token, String ecgId){
		return getApiBaseUrl() + "queryStr/" + ecgId + "?token=" + token;
	}
}

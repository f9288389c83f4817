/*
 * Builds drug lookup URLs for the class list, a name search and a group query. None of them takes
 * arguments or a token.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class DrugUrl {
	private static final String API_NAME = "drug";
	
	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	public static String queryAllClass(){
		return getApiBaseUrl() + "queryAllClass";
	}
	
	/**
	 * The method name differs from the action: searchDrug maps to fuzzyQName, and queryDrugByGroup
	 * maps to fuzzyQ.
	 */
	public static String searchDrug(){
		return getApiBaseUrl() + "fuzzyQName";
	}
	
	public static String queryDrugByGroup(){
		return getApiBaseUrl() + "fuzzyQ";
	}
}

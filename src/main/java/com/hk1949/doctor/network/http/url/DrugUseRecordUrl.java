/*
 * Builds the drugUseRecord queryRecords URL, with the token as the query parameter.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class DrugUseRecordUrl {
	private static final String API_NAME = "drugUseRecord";

	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	public static String queryMedicRecord(String token){
		return getApiBaseUrl() + "queryRecords?token=" + token;
	}
}

/*
 * Builds the URL that fetches dicPhysicalItem entries for one group, with the int group ID as a
 * path segment.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class DicPhysicalItemUrl {
	private static final String API_NAME = "dicPhysicalItem";

	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	/**
	 * groupIdNo 3 gives base + "getByGroupId/3?token=...".
	 */
	public static String queryDicPhysicalItem(String token, int groupIdNo){
		return getApiBaseUrl() + "getByGroupId/" + groupIdNo + "?token=" + token;
	}
}

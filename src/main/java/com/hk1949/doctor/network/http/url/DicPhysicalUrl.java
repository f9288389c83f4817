/*
 * Builds the queryGroups URL under the dicPhysical base path, with the token as the only query
 * parameter.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class DicPhysicalUrl {
	private static final String API_NAME = "dicPhysical";

	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	public static String queryDicPhysical(String token){
		return getApiBaseUrl() + "queryGroups?token=" + token;
	}
}

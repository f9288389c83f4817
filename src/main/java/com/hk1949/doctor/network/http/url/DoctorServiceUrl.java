/*
 * Builds doctorService URLs to query a doctor's service content and to save it. The class and both
 * methods are marked deprecated.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

@Deprecated
public class DoctorServiceUrl {
	private static final String API_NAME = "doctorService";
	
	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	//查询服务内容
	@Deprecated
	public static String getServiceContent(String token, String doctorIdNo){
		// The doctor ID is a path segment, so "3" gives base + "query/3?token=...".
		return getApiBaseUrl() + "query/" + doctorIdNo + "?token=" + token;
	}
	
	//保存服务内容或更新
	@Deprecated
	public static String saveService(String token){
		return getApiBaseUrl() + "saveOrUpdate?token=" + token;
	}
}

/*
 * Builds privateService URLs: save and update share the token-only form, while getByDoctorId and
 * query embed an id as a path segment ahead of the token.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class PrivateServiceUrl {
	private static final String API_NAME = "privateService";
	
	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	
	/**
	 * 查询私人医生的家庭服务列表
	 */
	public static String queryPrivateDoctorService(String token, String doctorId){
		// doctorId becomes the last path segment, e.g. "4" yields getByDoctorId/4?token= plus the
		// token.
		return getApiBaseUrl() + "getByDoctorId/" + doctorId + "?token=" + token;
	}
	
	/**
	 * 添加团队服务项目
	 */
	public static String addPrivateService(String token){
		return getApiBaseUrl() + "save?token=" + token;
	}
	
	/**
	 * 修改团队服务项目
	 */
	public static String updatePrivateService(String token){
		return getApiBaseUrl() + "update?token=" + token;
	}
	
	/**
	 * 查询服务详细信息
	 */
	public static String queryDetailServiceBySerId(String token ,String serviceId){
		// Same pattern on the query endpoint, with serviceId as the segment.
		return getApiBaseUrl() + "query/" + serviceId + "?token=" + token;
	}
}

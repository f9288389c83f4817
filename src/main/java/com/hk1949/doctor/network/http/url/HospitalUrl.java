/*
 * Builds hospital URLs for the location-based list and for one hospital's detail. Both carry the
 * token as a query parameter.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class HospitalUrl {
	private static final String API_NAME = "hospital";

	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}

	//获取所有医院机构信息
	public static String queryAllHospitalInfo(String token)
	{
		return getApiBaseUrl() + "getAllByLocation?token=" + token;
	}

	/**
	 * hospitalId 2 gives base + "getHospital/2?token=...".
	 */
	public static String queryHospitalDetail(String token, int hospitalId)
	{
		return getApiBaseUrl() + "getHospital/" + hospitalId + "?token=" + token;
	}

}

/*
 * Builds physicalItem URLs; queryphysicalItemList and searchExamByCon hit the same queryList
 * endpoint, the first adding the token and the second adding no query at all.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class PhysicalItemUrl {
	private static final String API_NAME = "physicalItem";

	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	
	/**
	 * 查询套餐列表
	 */
	public static String queryphysicalItemList(String token){
		return getApiBaseUrl() + "queryList?token=" + token;
	}
	
	/**
	 * 套餐详情
	 */
	public static String queryPhysicalItem(String id){
		// The id goes into the path as given, e.g. "12" gives phyItemList/12.
		return getApiBaseUrl() + "phyItemList/" + id;
	}
	
	/**
	 * 根据条件查询体检项列表
	 */
	public static String searchExamByCon(){
		return getApiBaseUrl() + "queryList";
	}
	
}

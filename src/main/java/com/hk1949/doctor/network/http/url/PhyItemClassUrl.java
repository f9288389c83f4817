/*
 * Builds two phyItemClass URLs, queryByCon and queryClasses; both are bare endpoint paths with no
 * token or query string.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class PhyItemClassUrl {
	private static final String API_NAME = "phyItemClass";

	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	
	/**
	 * 获取体检套餐列表
	 */
	public static String queryPhyItemClass() {
		// Carries no token, unlike most URL builders here.
		return getApiBaseUrl() + "queryByCon";
	}
	
	/**
	 * 查询体检套餐类型列表
	 */
	public static String queryExamSorts() {
		return getApiBaseUrl() + "queryClasses";
	}
	
}

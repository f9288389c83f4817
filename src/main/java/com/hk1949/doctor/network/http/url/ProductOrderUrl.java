/*
 * Builds productOrder URLs for fetching one order by id and for the deliver endpoint; both end
 * with the token query parameter.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class ProductOrderUrl {
	private static final String API_NAME = "productOrder";

	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	
	/**
	 * 根据订单ID获取订单详情
	 */
	public static String queryProductInfoById(String token, String orderId){
		// Example: orderId "8" gives getById/8?token= plus the token.
		return getApiBaseUrl() + "getById/" + orderId + "?token=" + token;
	}
	
	/**
	 * 确认产品订单
	 */
	public static String confirmProductOrder(String token){
		return getApiBaseUrl() + "deliver?token=" + token;
	}
	
}

/*
 * Builds privateOrder URLs: update, query and saveFreeOrder take only the token as query
 * parameter, while serviceComplete also puts the order id in the path.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class PrivateOrderUrl {
	private static final String API_NAME = "privateOrder";
	
	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	
	/**
	 * 终确定私人医生订单（接受和拒绝）
	 */
	public static String updatePrivateDoctorOrder(String token){
		return getApiBaseUrl() + "update?token=" + token;
	}
	
	/**
	 * 获取私人医生订单查询（未结束和已结束）
	 */
	public static String queryPrivateDoctorOrder(String token){
		return getApiBaseUrl() + "query?token=" + token;
	}
	/**
	 * 服务结束，并评价
	 */
	public static String closeFamilyService(String token, String orderId){
		// With orderId "15" the result is base + "serviceComplete/15?token=" + token; a null
		// orderId is concatenated as the text null.
		return getApiBaseUrl() + "serviceComplete/" + orderId + "?token=" + token;
	}
	/**
	 * 保存免费的订单
	 */
	public static String saveFreeOrder(String token){
		return getApiBaseUrl() + "saveFreeOrder?token=" + token;
	}
}

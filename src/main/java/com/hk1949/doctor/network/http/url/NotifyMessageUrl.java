/*
 * Builds the single notifyMessage URL, getMessage with the token as its query string, on a base
 * path recomputed from ServiceHost on each call.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class NotifyMessageUrl {
	private static final String API_NAME = "notifyMessage";
	
	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	
	// 获取预约和服务相关消息
	public static String getMessage(String token) {
		return getApiBaseUrl() + "getMessage?token=" + token;
	}
}

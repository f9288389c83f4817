/*
 * Builds URLs for the monitorReport API; every method joins the base path, an endpoint name and
 * the raw token as the only query parameter.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class MonitorReportUrl {
	private static final String API_NAME = "monitorReport";
	
	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	
	// 同步智能产品的数据，体脂秤体重上报数据
	public static String syncBMIDatas(String token) {
		return getApiBaseUrl() + "queryBmiReport?token=" + token;
	}
	
	// 同步徽章
	public static String queryBmiBadge(String token) {
		return getApiBaseUrl() + "queryBmiBadge?token=" + token;
	}

	/**
	 * Targets the getBmiScore endpoint; the token is appended as given, so a null token yields the
	 * text null.
	 */
	public static String queryABmiScore(String token) {
		return getApiBaseUrl() + "getBmiScore?token=" + token;
	}
}

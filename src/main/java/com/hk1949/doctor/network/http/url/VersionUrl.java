/*
 * Builds the version API's queryLatestVersion URL as a bare path with no token; final only stops
 * subclasses from hiding the method.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class VersionUrl {
	private static final String API_NAME = "version";

	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	// 获取最新版本
	public static final String queryVersion() {
		return getApiBaseUrl() + "queryLatestVersion";
	}
}

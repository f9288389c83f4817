/*
 * Builds URLs under the versioned path v2/physicalOrder, so the slash in API_NAME becomes an extra
 * path segment; ids go into the path and the token comes last.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class PhysicalOrderUrl {
	private static final String API_NAME = "v2/physicalOrder";

	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	
	/**
	 * 扫码查询体检预约订单
	 */
	public static String checkPhysicalExamOrder(String token, String doctorIdNo, String serviceIdNo){
		// Order matters: doctorIdNo precedes serviceIdNo, e.g. checkScanCode/3/9?token= plus the
		// token.
		return getApiBaseUrl() + "checkScanCode/" + doctorIdNo + "/" + serviceIdNo + "?token=" + token;
	}
	
	/**
	 * 确认预约订单
	 */
	public static String confirmOrder(String token, String serviceIdNo){
		return getApiBaseUrl() + "beginService/" + serviceIdNo + "?token=" + token;
	}
}

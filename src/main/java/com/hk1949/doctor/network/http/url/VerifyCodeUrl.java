/*
 * Builds two verifyCode URLs, sendCode and confirmCode; both are bare endpoint paths with no token
 * or query string.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class VerifyCodeUrl {
	private static final String API_NAME = "verifyCode";

	private static String getApiBaseUrl() {
		return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
	}
	/**
	 * 获取验证码
	 */
	public static String getCode(){
		return getApiBaseUrl() + "sendCode";
	}
	
	/**
	 * 校验验证码
	 */
	public static String VertifyCode(){
		return getApiBaseUrl() + "confirmCode";
	}
}

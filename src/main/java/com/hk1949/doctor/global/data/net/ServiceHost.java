package com.hk1949.doctor.global.data.net;

import com.hk1949.doctor.base.BaseApplication;

public class ServiceHost {
	public final static String HTTP = "http://";
	public final static String HEALTH_MANAGER_API = "HealthManagerAPI";
	public final static String ASSISTANT_WEB_API = "assistantweb";
	private final static String HOST_ADDRESS_API_PRODUCT = "api.service.example"; // 接口域名（正式环境）
	/**
	 * The doctor.debug.host system property overrides this default; the same property also sets
	 * the resource test host.
	 */
	private final static String HOST_ADDRESS_API_DEBUG = System.getProperty("doctor.debug.host", "203.0.113.10:8080"); // 接口域名（测试环境）
	private final static String HOST_ADDRESS_RES_PRODUCT = "res.service.example"; // 资源域名（正式环境）
	private final static String HOST_ADDRESS_RES_DEBUG = System.getProperty("doctor.debug.host", "res.staging.example"); // 资源域名（测试环境）
	private static boolean DEBUG = true;
	
	public static String getApiHostAddress(){
		boolean isDebug = BaseApplication.DEBUG && DEBUG;
		return HTTP + (isDebug ? HOST_ADDRESS_API_DEBUG : HOST_ADDRESS_API_PRODUCT);
	}
	
	public static String getResHostAddress(){
		boolean isDebug = BaseApplication.DEBUG && DEBUG;
		return HTTP + (isDebug ? HOST_ADDRESS_RES_DEBUG : HOST_ADDRESS_RES_PRODUCT);
	}
}

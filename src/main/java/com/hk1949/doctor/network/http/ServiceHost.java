/*
 * Builds the scheme-plus-host prefix that every endpoint URL here starts with, choosing between
 * debug and production hosts on each call. The API host and the resource host are chosen
 * separately but by the same two flags. The url classes join the API host with HEALTH_MANAGER_API
 * and their own segment.
 */
package com.hk1949.doctor.network.http;

import com.hk1949.doctor.base.BaseApplication;

public class ServiceHost {
	public static final String HTTP = "http://";
	private static boolean DEBUG = true;
	/**
	 * Read once when the class initializes. The same system property, if set, replaces both the
	 * debug resource host and the debug API host.
	 */
	private static final String HOST_ADDRESS_RES_DEBUG = System.getProperty("doctor.debug.host", "res.staging.example");
	private static final String HOST_ADDRESS_RES_PRODUCT = "res.clinicapp.example";
	private static final String HOST_ADDRESS_API_PRODUCT = "api.clinicapp.example";
	private static final String HOST_ADDRESS_API_DEBUG = System.getProperty("doctor.debug.host", "203.0.113.10:8080");

    public static String getApiHostAddress(){
		// Debug hosts are used only when BaseApplication.DEBUG and the local DEBUG are both true;
		// if either is false the production host is returned.
		boolean debug = (BaseApplication.DEBUG && DEBUG) ? true : false;
		String hostAddress = HTTP + (debug ? HOST_ADDRESS_API_DEBUG : HOST_ADDRESS_API_PRODUCT);
		return hostAddress;
	}
	
	public static String getResHostAddress(){
		boolean debug = (BaseApplication.DEBUG && DEBUG) ? true : false;
		String hostAddress = HTTP + (debug ? HOST_ADDRESS_RES_DEBUG : HOST_ADDRESS_RES_PRODUCT);
		return hostAddress;
	}
	
	/**
	 * Second path segment after the host, giving host/HealthManagerAPI/apiName/ in each url class.
	 */
	public static final String HEALTH_MANAGER_API = "HealthManagerAPI";
	
	public static final String ASSISTANT_WEB_API = "assistantweb";
}

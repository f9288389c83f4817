/*
 * Builds doctorRegister URLs to list, save, update and delete entries. All of them carry the
 * token, and only delete adds an ID.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class DoctorRegisterUrl {
	private static final String API_NAME = "doctorRegister";
	
	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	public static String getRegisterList(String token){
		return getApiBaseUrl() + "getRegisterList?token=" + token;
	}
	
	public static String saveDoctorRegister(String token){
		return getApiBaseUrl() + "save?token=" + token;
	}
	
	public static String updateRegister(String token){
		return getApiBaseUrl() + "update?token=" + token;
	}
	
	/**
	 * registerIdNo "9" yields base + "delete/9?token=...".
	 */
	public static String deleteRegister(String token, String registerIdNo){
		return getApiBaseUrl() + "delete/" + registerIdNo + "?token=" + token;
	}
}

/*
 * Builds doctor account URLs for login, registration, password changes, profile updates, photo
 * upload, cash operations and doctor lists. login, register and resetUserPassword take no token;
 * every other method appends it as a query parameter.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class DoctorUrl {
	private static final String API_NAME = "doctor";

	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	public static String login(){
		return getApiBaseUrl() + "login";
	}
	
	public static String register(){
		return getApiBaseUrl() + "register";
	}
	
	/**
	 * Unlike resetUserPassword, this carries a token, and the two methods hit different actions:
	 * changePwd and upPwd.
	 */
	public static String modifyPassword(String token){
		return getApiBaseUrl() + "changePwd?token=" + token;
	}
	
	public static String updateDoctorInfo(String token){
		return getApiBaseUrl() + "update?token=" + token;
	}
	
	public static String resetUserPassword(){
		return getApiBaseUrl() + "upPwd";
	}
	
	/**
	 * The doctor ID is a path segment, so "11" gives base + "uploadPic/11?token=...".
	 */
	public static String uploadHeadPic(String token, String doctorIdNo){
		return getApiBaseUrl() + "uploadPic/" + doctorIdNo + "?token=" + token;
	}
	
	public static String enCashment(String token){
		return getApiBaseUrl() + "encashment?token=" + token;
	}
	
	public static String recharge(String token){
		return getApiBaseUrl() + "recharge?token=" + token;
	}
	
	/**
	 * Same shape as uploadHeadPic, but under the cloudNum action.
	 */
	public static String getCloudNumb(String token, String doctorIdNo){
		return getApiBaseUrl() + "cloudNum/" + doctorIdNo + "?token=" + token;
	}
	
	//查询组内所有医生，包括自己
	public static String queryDoctorLists(String token)
	{
		return getApiBaseUrl() + "query?token=" + token;
	}

	//查询科室所有医生
	public static String queryTeamDoctors(String token)
	{
		return getApiBaseUrl() + "queryTeamDoctor?token=" + token;
	}

	public static String getAllFollowObj(String token) {
		return getApiBaseUrl() + "getPrivatePersonInfos?token=" + token;
	}
}

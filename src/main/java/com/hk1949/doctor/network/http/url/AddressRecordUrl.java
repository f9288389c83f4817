/*
 * Builds address-record endpoint URLs by adding an action, and where needed path IDs, to a shared
 * base path, with the session token as a query parameter.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class AddressRecordUrl {
	private static final String API_NAME = "addressRecord";

	/**
	 * Rebuilt on every call, so a change to the debug flags shows up in the next URL. The trailing
	 * slash lets actions be appended directly.
	 */
	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	public static String addAddress(String token){
		return getApiBaseUrl() + "save?token=" + token;
	}
	
	public static String updateAddress(String token){
		return getApiBaseUrl() + "update?token=" + token;
	}

	/**
	 * The ID is a path segment before the query, so ID 7 gives base + "delete/7?token=...".
	 */
	public static String deleteAddress(String token, String addressId){
		return getApiBaseUrl() + "delete/" + addressId + "?token=" + token;
	}
	
	public static String queryAllAddress(String token, String doctorId){
		return getApiBaseUrl() + "getAddressRecordByDoctorId/" + doctorId + "?token=" + token;
	}

	/**
	 * The doctor ID comes first and then the address ID, as consecutive path segments.
	 */
	public static String setDoctorDefaultAddress(String token, String doctorIdNo,String addressIdNo){
		return getApiBaseUrl() + "setDoctorDefaultAddress/" + doctorIdNo +"/"+ addressIdNo + "?token=" + token;
	}

}

/*
 * Builds archivePhysical URLs for downloading a file by ID, querying exception items and
 * uploading. Each URL appends the token as a query string.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class ArchivePhysicalUrl {
	private static final String API_NAME = "archivePhysical";

	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/"
				+ ServiceHost.HEALTH_MANAGER_API + "/"
				+ API_NAME + "/";
	}
	
	/**
	 * The file ID is a path segment, so ID 12 gives base + "download/12?token=...".
	 */
	public static String downloadPhysicalFile(String token, String fileIdNo){
		return getApiBaseUrl() + "download/" + fileIdNo + "?token=" + token;
	}
	
	public static String queryExceptionItems(String token){
		return getApiBaseUrl() + "queryExceptionItems?token=" + token;
	}
	
	/**
	 * Named add, but it targets the upload action.
	 */
	public static String addArchivePhysical(String token){
		return getApiBaseUrl() + "upload?token=" + token;
	}
}

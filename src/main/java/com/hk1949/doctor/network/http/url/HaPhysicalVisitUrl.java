/*
 * Builds haPhysicalVisit URLs to list reports, fetch one by visit ID, and upload or update visit
 * info. Each URL carries the token.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class HaPhysicalVisitUrl {
	private static final String API_NAME = "haPhysicalVisit";

    private static String getApiBaseUrl(){
        return ServiceHost.getApiHostAddress() + "/"
                + ServiceHost.HEALTH_MANAGER_API + "/"
                + API_NAME + "/";
    }

    
    public static String queryReportLists(String token)
    {
    	return getApiBaseUrl() + "queryList?token=" + token;
    }
    
    /**
     * The int visit ID becomes a path segment, so 15 gives base + "queryById/15?token=...".
     */
    public static String queryReportByVisitId(String token, int visitIdNo)
    {
    	return getApiBaseUrl() + "queryById/" + visitIdNo + "?token=" + token;
    }
    
    /**
     * 保存体检报告信息
     */
    public static String saveReport(String token)
    {
    	return getApiBaseUrl() + "uploadVisitInfo?token=" + token;
    }
    
    /**
     * 更新体检报告
     */
    public static String updateReport(String token)
    {
    	// Neither save nor update puts an ID in the URL; they differ only in the action name.
    	return getApiBaseUrl() + "updateVisitInfo?token=" + token;
    }
}

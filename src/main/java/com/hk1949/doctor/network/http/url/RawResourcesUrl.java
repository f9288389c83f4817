/*
 * Builds page URLs on the resource host rather than the API host, under /assistantweb/; detail
 * pages take an id query, and the report pages combine user, mode, type, time range and token.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class RawResourcesUrl {
	private static String getResBaseUrl() {
		return ServiceHost.getResHostAddress() + "/assistantweb/";
	}
	
	/**
	 * drugId is an int, so it is appended as its decimal text; the other detail methods append
	 * strings as given.
	 */
	public static String getDrugDetailURL(int drugId) {
		return getResBaseUrl() + "drugDetail.html?id=" + drugId;
	}

	public static String getDiseaseDetailURL(String diseaseId) {
		return getResBaseUrl() + "diseaseDetail.html?id=" + diseaseId;
	}
	
	public static String getItemDetailURL(String id){
		return getResBaseUrl() + "itemDetail.html?id=" + id;
	}
	public static String getClinicCaseDetail(String clinicCaseId){
		return getResBaseUrl() + "clinicCaseDetail.html?id="+clinicCaseId; 
	}
	/**
	 * 查看详细体检项目所包括项目
	 * @param id 体检id
	 */
	public static String queryDetailExams(String id){
		return getResBaseUrl() + "detail/phyExamDetail.html?id=" + id;
	}
	/**
	 * 获取设备数据的详细信息
	 * @param queryType 查询信息的模式
	 * @param reportType 设备数据类型
	 */
	public static String getDeviceDataReport(String token, int personId, int queryType, int reportType, long from, long to) {
		// Parameters appear in the order reportType, userId, queryType, token, from, to; personId
		// is sent under the name userId.
		return getResBaseUrl() + "detail/dataReport.html?" + "reportType=" + reportType
				+ "&userId=" + personId + "&queryType=" + queryType + "&token=" + token
				+ "&from=" + from + "&to=" + to;
	}
	/**
	 * 获取设备数据的徽章信息
	 */
	public static String getDeviceDataBadge(String token, int personId, int queryType, int reportType, long from, long to) {
		// Same values as the report page but in another order, with reportType last.
		return getResBaseUrl() + "detail/badgeInfo.html?userId=" + personId + "&queryType=" + queryType
				+ "&from=" + from + "&to=" + to + "&token=" + token + "&reportType="+reportType;
	}
}

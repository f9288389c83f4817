/*
 * Builds family-member API URLs from the host, the HealthManagerAPI path and the family segment,
 * with the person id in the path and the token as a query parameter.
 */
package com.hk1949.doctor.global.data.net;

/**
 * 家庭成员地址
 */
public class MemberUrl {

	private final static String API_NAME = "family";

	private static String getApiBaseUrl(){
		return ServiceHost.getApiHostAddress() + "/" + ServiceHost.HEALTH_MANAGER_API + "/" + API_NAME + "/";
	}

	/**
	 * 查询家庭成员列表
	 * @param personId 用户ID
	 */
	public static String queryFamilyMember(int personId, String token) {
		// For example, person 7 and token abc give the base URL followed by
		// queryMembers/7?token=abc.
		return getApiBaseUrl()+"queryMembers/" +  personId + "?token=" + token;
	}
	
	/**
	 * 删除成员
	 */
	public static String deleteFamilyMember(int personId, String token) {
		return getApiBaseUrl()+"delete/" + personId + "?token=" + token;
	}
	
	/**
	 * 更新成员基本信息
	 */
	public static String updateFamilyMemberInfo() {
		return getApiBaseUrl()+"updateMember?token=";
	}
}

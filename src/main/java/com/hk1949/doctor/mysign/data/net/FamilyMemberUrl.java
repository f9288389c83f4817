/*
 * Builds family-member endpoint URLs under the API host followed by "/HealthManagerAPI/family/".
 */
package com.hk1949.doctor.mysign.data.net;

import com.hk1949.doctor.global.data.net.ServiceHost;

/**
 * 家庭成员接口
 */
public class FamilyMemberUrl {
    private static final String API_NAME = "family";

    private static String getApiBaseUrl() {
        return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
    }

    /**
     * 查询该手机号注册的所有自然人
     */
    public static String queryMemberByPhone(String mobilePhone,String doctorId){
        // Arguments are appended as given, so a null one becomes the text null. For example,
        // ("123", "45") ends the URL with
        // queryMembersWithPrivateOrders?mobilephone=123&doctorIdNo=45.
        return getApiBaseUrl() + "queryMembersWithPrivateOrders?" +
                "mobilephone=" + mobilePhone +
                "&doctorIdNo=" + doctorId;
    }
}

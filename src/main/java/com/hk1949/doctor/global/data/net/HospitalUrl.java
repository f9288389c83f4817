/*
 * Builds hospital API URLs by appending endpoint names to the host, the HealthManagerAPI path and
 * the hospital segment.
 */
package com.hk1949.doctor.global.data.net;

public class HospitalUrl {
    private final static String API_NAME = "hospital";

    private static String getApiBaseUrl(){
        return ServiceHost.getApiHostAddress() + "/" + ServiceHost.HEALTH_MANAGER_API + "/" + API_NAME + "/";
    }

    /**
     * 根据地区模糊查询医院
     */
    public static String getAllHospital(){
        return getApiBaseUrl() + "getAllByLocation";
    }
}

/*
 * Builds the dictionary query URL from the host, the HealthManagerAPI path, the sysDict segment
 * and queryByType.
 */
package com.hk1949.doctor.global.data.net;

public class SysDictUrl {
    private final static String API_NAME = "sysDict";

    private static String getApiBaseUrl(){
        return ServiceHost.getApiHostAddress() + "/" + ServiceHost.HEALTH_MANAGER_API + "/" + API_NAME + "/";
    }

    public static String query(){
        return getApiBaseUrl() + "queryByType";
    }
}

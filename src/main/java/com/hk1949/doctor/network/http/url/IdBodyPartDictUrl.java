/*
 * Builds idBodyPartDict URLs for the full part list and a conditional query. Neither takes
 * arguments or a token.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class IdBodyPartDictUrl {
    private static final String API_NAME = "idBodyPartDict";

    private static String getApiBaseUrl(){
        return ServiceHost.getApiHostAddress() + "/"
                + ServiceHost.HEALTH_MANAGER_API + "/"
                + API_NAME + "/";
    }

    public static String queryBodyPartDict(){
        return getApiBaseUrl() + "queryAllPart";
    }

    public static String queryBodyByCond(){
        return getApiBaseUrl() + "queryByCond";
    }
}

/*
 * Builds disease URLs for hot diseases, detail by ID, class listing and name search. None of them
 * carries a token.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class DiseaseUrl {

    private static final String API_NAME = "disease";

    private static String getApiBaseUrl(){
        return ServiceHost.getApiHostAddress() + "/"
                + ServiceHost.HEALTH_MANAGER_API + "/"
                + API_NAME + "/";
    }

    public static String getHotDisease(){
        return getApiBaseUrl() + "queryHot";
    }

    /**
     * The ID is the last path segment and there is no query string, so "42" gives base +
     * "diseaseDetail/42".
     */
    public static String getDiseaseById(String diseaseId){
        return getApiBaseUrl() + "diseaseDetail/" + diseaseId;
    }

    public static String listDiseaseByClass(){
        return getApiBaseUrl() + "listDisease";
    }

    /**
     * The URL carries no search term, because the method takes no arguments.
     */
    public static String queryDiseaseByName(){
        return getApiBaseUrl() + "queryByName";
    }

}

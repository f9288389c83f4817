/*
 * Builds item URLs for class listing, the class dictionary, fuzzy name search, hot items and
 * listing by medical class. None of them carries a token or an ID.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class ItemUrl {

    private static final String API_NAME = "item";

    private static String getApiBaseUrl(){
        return ServiceHost.getApiHostAddress() + "/"
                + ServiceHost.HEALTH_MANAGER_API + "/"
                + API_NAME + "/";
    }

    public static String listItemByClass(){
        return getApiBaseUrl() + "listItem";
    }

    public static String queryMedical(){
        return getApiBaseUrl() + "queryAllClassDict";
    }

    /**
     * The search term is not in the URL, because the method takes no arguments.
     */
    public static String queryItemByName(){
        return getApiBaseUrl() + "queryByNameFuzzy";
    }

    public static String getHotItem(){
        return getApiBaseUrl() + "queryHot";
    }

    public static String listItemByMedClass(){
        return getApiBaseUrl() + "listItemByMedClass";
    }
}

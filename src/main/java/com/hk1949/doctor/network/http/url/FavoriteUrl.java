/*
 * Builds favorite URLs in which the kind of item is part of the path. One set of methods therefore
 * serves every kind passed in as collectName.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class FavoriteUrl {
    private static final String API_NAME = "favorite";

    // No trailing slash: collectName is appended directly to "favorite"
    private static String getApiBaseUrl() {
        return ServiceHost.getApiHostAddress() + "/"
                + ServiceHost.HEALTH_MANAGER_API + "/"
                + API_NAME;
    }


    public static String collect(String token, String collectName) {
        return getApiBaseUrl() + collectName + "/save?token=" + token;
    }

    public static String isCollected(String token, String collectName) {
        return getApiBaseUrl() + collectName + "/isFavorite?token=" + token;
    }

    public static String queryCollectedList(String token, String collectName) {
        // collectName appears twice, so "Drug" gives
        // host/HealthManagerAPI/favoriteDrug/queryFavoriteDrugList?token=...
        return getApiBaseUrl() + collectName + "/queryFavorite" + collectName + "List?token=" + token;
    }

    /**
     * dataId is a path segment after delete, so "Drug" and "6" give
     * .../favoriteDrug/delete/6?token=...
     */
    public static String cancelCollect(String token,String collectName, String dataId){
        return getApiBaseUrl() + collectName + "/delete/" + dataId + "?token=" + token;
    }
}

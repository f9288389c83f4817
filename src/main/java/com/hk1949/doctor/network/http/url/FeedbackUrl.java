/*
 * Builds the feedback save URL: the base path plus "save", with the token as the query parameter.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class FeedbackUrl {
    private static final String API_NAME = "feedback";

    private static String getApiBaseUrl(){
        return ServiceHost.getApiHostAddress() + "/"
                + ServiceHost.HEALTH_MANAGER_API + "/"
                + API_NAME + "/";
    }

    public static String addFeedBack(String token){
        return getApiBaseUrl() + "save?token=" + token;
    }
}

/*
 * Builds the lessonContent queryList URL, with no arguments and no query string.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class LessonContentUrl {
    private static final String API_NAME = "lessonContent";

    private static String getApiBaseUrl(){
        return ServiceHost.getApiHostAddress() + "/"
                + ServiceHost.HEALTH_MANAGER_API + "/"
                + API_NAME + "/";
    }

    public static String queryLessonList(){
        return getApiBaseUrl() + "queryList";
    }
}

/*
 * Builds the lessonColumn queryAllColumns URL from the shared host and API segment, without a
 * token.
 */
package com.hk1949.doctor.network.http.url;

import com.hk1949.doctor.network.http.ServiceHost;

public class LessonColumnUrl {
    private static final String API_NAME = "lessonColumn";

    private static String getApiBaseUrl(){
        return ServiceHost.getApiHostAddress() + "/"
                + ServiceHost.HEALTH_MANAGER_API + "/"
                + API_NAME + "/";
    }

    public static String queryLessonColumns(){
        return getApiBaseUrl() + "queryAllColumns";
    }
}

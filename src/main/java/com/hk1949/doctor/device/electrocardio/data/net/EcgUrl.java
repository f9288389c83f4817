package com.hk1949.doctor.device.electrocardio.data.net;

import com.hk1949.doctor.global.data.net.ServiceHost;

/**
 * ECG record interfaces.
 */
public class EcgUrl {
    private static final String API_NAME = "ecg";

    private static String getApiBaseUrl() {
        return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
    }

    public static String query(String token) {
        return getApiBaseUrl() + "queryPage?token=" + token;
    }

    public static String queryDetail(String token, String ecgId) {
        return getApiBaseUrl() + "queryStr/" + ecgId + "?token=" + token;
    }

    public static String saveBatched(String token) {
        return getApiBaseUrl() + "saveBatch?token=" + token;
    }
}

/*
 * Builds private-order endpoint URLs under the API host followed by
 * "/HealthManagerAPI/privateOrder/".
 */
package com.hk1949.doctor.mysign.data.net;

import com.hk1949.doctor.global.data.net.ServiceHost;

/**
 * 保存私人订单服务包
 */
public class PrivateOrderUrl {
    private static final String API_NAME = "privateOrder";

    private static String getApiBaseUrl() {
        return ServiceHost.getApiHostAddress() + "/HealthManagerAPI/" + API_NAME + "/";
    }

    /**
     * 保存私人医生服务约定
     */
    public static String savePrivateSign(String token) {
        // For example, the token "abc" gives a URL ending in privateOrder/contract?token=abc.
        return getApiBaseUrl() + "contract?token=" + token;
    }
}

/*
 * Posts a caller-built body to the private-order contract URL, with the token added as a query
 * parameter, and reports the outcome through OnGetPrivateSignListener.
 */
package com.hk1949.doctor.mysign.business.request;

import com.hk1949.doctor.global.business.request.impl.BusinessRequester;
import com.hk1949.doctor.global.business.request.impl.OnRequestBusinessListener;
import com.hk1949.doctor.mysign.business.response.OnGetPrivateSignListener;
import com.hk1949.doctor.mysign.data.net.PrivateOrderUrl;

public class PrivateSignRequester extends BusinessRequester {

    /**
     * 保存私人医生
     */
    public String savePrivateSign(String token,String object,final OnGetPrivateSignListener onGetPrivateSignListener){
        // The object string is sent unchanged as the request body.
        return asyncBusinessRequester.postViaHttp(PrivateOrderUrl.savePrivateSign(token), object, new OnRequestBusinessListener() {
            @Override
            public void onBusinessSuccess(String response) {
                // The response body is not read here, so every business success is reported as a
                // plain success with no data.
                onGetPrivateSignListener.onGetGetPrivateSignSuccess();
            }

            @Override
            public void onBusinessFail(Exception e) {
                onGetPrivateSignListener.onGetGetPrivateSignFail(e);
            }
        });
    }
}

/*
 * Sends an account identifier and a token as a username/password map to a URL built from that
 * token, then turns the business response into a success or failure call on the caller's listener.
 * The returned request id can be passed to cancelRequest, after which neither listener method is
 * called.
 */
package com.hk1949.doctor.global.business.request;

import com.hk1949.baselib.dataparse.json.GenericTypeWrapper;
import com.hk1949.doctor.global.business.request.impl.BusinessRequester;
import com.hk1949.doctor.global.business.request.impl.OnRequestBusinessListener;
import com.hk1949.doctor.global.business.response.OnSetEaseMobTokenListener;
import com.hk1949.doctor.global.data.model.GenericBusinessResponse;
import com.hk1949.doctor.network.http.url.UserUrl;

import java.util.HashMap;
import java.util.Map;

public class UserRequester extends BusinessRequester {

    /**
     * Returns the request id at once and reports the result later through the listener, which must
     * be non-null because every outcome calls it.
     */
    public String setEaseMobToken(String IMID, String token, final OnSetEaseMobTokenListener onSetEaseMobTokenListener) {
        Map<String, String> maps = new HashMap<>();
        maps.put("username", IMID);
        maps.put("password", token);
        String params = dataParser.toDataStr(maps);

        String requestId = asyncBusinessRequester.postViaHttp(UserUrl.huanxinAuth(token), params, new OnRequestBusinessListener() {
            @Override
            public void onBusinessSuccess(String response) {
                // The body is parsed as a generic response with a String payload. On failure the
                // "error" field is read again from the raw text and wrapped as a business
                // exception.
                GenericBusinessResponse<String> result = dataParser.parseObject(response, new GenericTypeWrapper<GenericBusinessResponse<String>>() {
                }.getType());
                if (result.success()) {
                    onSetEaseMobTokenListener.onSetEaseMobTokenSuccess();
                } else {
                    onSetEaseMobTokenListener.onSetEaseMobTokenFail(getErrorException(dataParser.getValue(response, "error", String.class)));
                }
            }

            @Override
            public void onBusinessFail(Exception error) {
                onSetEaseMobTokenListener.onSetEaseMobTokenFail(error);
            }
        });
        return requestId;
    }


}

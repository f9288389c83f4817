/*
 * Stand-in for the maker's request library: hands a successful reply over as a JSONObject; a reply
 * whose "result" is not "success" shows its message, and a failed request shows a toast.
 */
package com.hk1949.request;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonJsonResponseListener2 extends CommonJsonResponseListener {

    public CommonJsonResponseListener2(Context context) {
        super(context);
    }

    public abstract void onResponse(JSONObject res);

    @Override
    public void onResponseSuccess(String response) {
        try {
            JSONObject res = new JSONObject(response);
            if ("success".equals(res.optString("result"))) {
                onResponse(res);
                return;
            }
            String message = res.optString("message");
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onResponse(null);
    }

    @Override
    public void onResponseError(String erroMessage) {
        super.onResponseError(erroMessage);
        onResponse(null);
    }
}

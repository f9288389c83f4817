package com.hk1949.doctor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hk1949.doctor.factory.ToastFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * The reply as a JSONObject when its "result" is "success". Otherwise null, after the server's
     * "message" (if any) is shown.
     */
    public static JSONObject getSuccess(Context context, String response) {
        try {
            JSONObject object = new JSONObject(response);
            if ("success".equals(object.optString("result"))) {
                return object;
            }
            String message = object.optString("message");
            if (!TextUtils.isEmpty(message)) {
                ToastFactory.showToast(context, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}

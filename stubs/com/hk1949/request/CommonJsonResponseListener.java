/*
 * Stand-in for the maker's request library: a listener whose error and result callbacks have a
 * common behaviour (a failed request is told with a toast); callers fill in the success callbacks.
 */
package com.hk1949.request;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public abstract class CommonJsonResponseListener implements JsonRequestProxy.JsonResponseListener {
    protected Context context;

    public CommonJsonResponseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponseError(String erroMessage) {
        Toast.makeText(context, TextUtils.isEmpty(erroMessage) ? "网络不好，请重试!" : erroMessage,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponseLocal(String response) {
    }

    @Override
    public void onResult(String response) {
    }
}

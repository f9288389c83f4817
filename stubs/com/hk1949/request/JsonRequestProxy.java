/*
 * Stand-in for the maker's request library (com.hk1949.request), written from its callers in this
 * app: a JSON request over Volley whose listener is called on the main thread. An optional cache
 * keeps successful replies in memory, under its name for each address and body, for a given time
 * and hands them back through onResponseLocal at once; the request still goes to the server, whose
 * reply follows as usual.
 */
package com.hk1949.request;

import android.content.Context;
import android.os.SystemClock;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.NoCache;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class JsonRequestProxy {

    public interface JsonResponseListener {
        void onResponseSuccess(String response);

        void onResponseError(String erroMessage);

        void onResponseLocal(String response);

        void onResult(String response);
    }

    private static RequestQueue sQueue;
    private static final Map<String, Object[]> sCache = new HashMap<>();

    private String mUrl;
    private JsonResponseListener mListener;
    private boolean mCache;
    private String mCacheName;
    private long mCacheTime;
    private Request<String> mRequest;

    public JsonRequestProxy(String url) {
        mUrl = url;
    }

    public JsonRequestProxy(Context context, String url) {
        this(url);
    }

    private static synchronized RequestQueue queue() {
        if (sQueue == null) {
            sQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            sQueue.start();
        }
        return sQueue;
    }

    public void setURL(String url) {
        mUrl = url;
    }

    public void setJsonResponseListener(JsonResponseListener listener) {
        mListener = listener;
    }

    public void setCache(boolean cache) {
        mCache = cache;
    }

    public void setCacheName(String cacheName) {
        mCacheName = cacheName;
    }

    public void setCacheTime(long cacheTime) {
        mCacheTime = cacheTime;
    }

    public void clearCache() {
        synchronized (sCache) {
            for (java.util.Iterator<String> keys = sCache.keySet().iterator(); keys.hasNext(); ) {
                if (keys.next().startsWith(mCacheName + "\n")) {
                    keys.remove();
                }
            }
        }
    }

    public void post() {
        post("{}");
    }

    public void post(JSONObject params) {
        post(params.toString());
    }

    public void post(Map<String, ?> params) {
        post(new JSONObject(params).toString());
    }

    public void post(String body) {
        send(Request.Method.POST, body);
    }

    public void get() {
        get((String) null);
    }

    public void get(JSONObject params) {
        get(params.toString());
    }

    public void get(String body) {
        send(Request.Method.GET, body);
    }

    public void cancel() {
        if (mRequest != null) {
            mRequest.cancel();
            JsonRequestProxyHolder.getInstance().getAll().remove(mRequest);
            mRequest = null;
        }
    }

    private void send(int method, String body) {
        // a reply answers only the same request: one cache name serves several queries
        final String key = (mCacheName != null ? mCacheName + "\n" : "") + mUrl + body;
        if (mCache) {
            Object[] entry;
            synchronized (sCache) {
                entry = sCache.get(key);
            }
            if (entry != null && SystemClock.elapsedRealtime() - (Long) entry[0] < mCacheTime) {
                if (mListener != null) {
                    mListener.onResponseLocal((String) entry[1]);
                }
            }
        }
        final Request<String>[] self = new Request[1];
        self[0] = new JsonRequest<String>(method, mUrl, body, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JsonRequestProxyHolder.getInstance().getAll().remove(self[0]);
                if (mCache && response.contains("\"success\"")) {
                    synchronized (sCache) {
                        sCache.put(key, new Object[]{SystemClock.elapsedRealtime(), response});
                    }
                }
                if (mListener != null) {
                    mListener.onResponseSuccess(response);
                    mListener.onResult(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JsonRequestProxyHolder.getInstance().getAll().remove(self[0]);
                if (mListener != null) {
                    mListener.onResponseError(error.getMessage());
                }
            }
        }) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    return Response.success(new String(response.data, "UTF-8"),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new VolleyError(e));
                }
            }
        };
        self[0].setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
        self[0].setShouldCache(false);
        mRequest = self[0];
        JsonRequestProxyHolder.getInstance().getAll().add(mRequest);
        queue().add(mRequest);
    }
}

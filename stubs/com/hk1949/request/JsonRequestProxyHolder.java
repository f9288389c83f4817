/*
 * Stand-in for the maker's request library: the requests that are in flight, so that a caller can
 * cancel them all (log-out does).
 */
package com.hk1949.request;

import com.android.volley.Request;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class JsonRequestProxyHolder {
    private static final JsonRequestProxyHolder INSTANCE = new JsonRequestProxyHolder();
    private final List<Request<?>> mRequests = new CopyOnWriteArrayList<>();

    public static JsonRequestProxyHolder getInstance() {
        return INSTANCE;
    }

    public List<Request<?>> getAll() {
        return mRequests;
    }
}

/*
 * Stand-in for the maker's base library (com.hk1949.baselib), written from its callers in this app:
 * turns JSON text into objects and back, over Gson.
 */
package com.hk1949.baselib.dataparse;

import com.hk1949.baselib.dataparse.json.OnAsyncDeserializeListener;

import java.lang.reflect.Type;
import java.util.List;

public interface DataParser {
    /** The value under key; for String.class an object or array comes back as its JSON text. */
    <T> T getValue(String data, String key, Class<T> clazz);

    <T> T parseObject(String data, Class<T> clazz);

    <T> T parseObject(String data, Type type);

    void asyncParseObject(String data, Type type, OnAsyncDeserializeListener listener);

    <T> List<T> parseList(String data, Class<T> clazz);

    String toDataStr(Object object);
}

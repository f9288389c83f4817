/*
 * Stand-in for the maker's base library: the DataParser over Gson. Unparsable text gives null.
 */
package com.hk1949.baselib.dataparse.json;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.hk1949.baselib.dataparse.DataParser;

import java.lang.reflect.Type;
import java.util.List;

public class GsonDataParser implements DataParser {
    private final Gson gson = new Gson();

    @Override
    public <T> T getValue(String data, String key, Class<T> clazz) {
        try {
            JsonObject object = JsonParser.parseString(data).getAsJsonObject();
            JsonElement value = object.get(key);
            if (value == null || value.isJsonNull()) {
                return null;
            }
            if (clazz == String.class && !value.isJsonPrimitive()) {
                return clazz.cast(value.toString());
            }
            return gson.fromJson(value, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public <T> T parseObject(String data, Class<T> clazz) {
        try {
            return gson.fromJson(data, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public <T> T parseObject(String data, Type type) {
        try {
            return gson.fromJson(data, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public void asyncParseObject(final String data, final Type type, final OnAsyncDeserializeListener listener) {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                return parseObject(data, type);
            }

            @Override
            protected void onPostExecute(Object object) {
                listener.onAsyncDeserializeSuccess(object);
            }
        }.execute();
    }

    @Override
    public <T> List<T> parseList(String data, Class<T> clazz) {
        return parseObject(data, TypeToken.getParameterized(List.class, clazz).getType());
    }

    @Override
    public String toDataStr(Object object) {
        return gson.toJson(object);
    }
}

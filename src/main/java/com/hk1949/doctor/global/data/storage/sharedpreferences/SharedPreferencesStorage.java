/*
 * Thin wrapper over Android SharedPreferences that writes and reads boolean and String values in a
 * named, private preferences file. Each call opens the file by name, so callers pass the context
 * and the file name every time.
 */
package com.hk1949.doctor.global.data.storage.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesStorage {

    /**
     * 保存键值对
     *
     * @param context
     * @param sharedPName
     * @param key
     * @param value
     * @return 是否保存成功
     */
    public boolean save(Context context, String sharedPName, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(sharedPName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and returns whether the new values reached persistent
        // storage; that boolean is this method's result.
        return editor.commit();
    }

    /**
     * String variant of save, with the same synchronous commit and boolean result.
     */
    public boolean save(Context context, String sharedPName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(sharedPName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Returns defaultValue when the named file has no entry for key.
     */
    public boolean readBoolean(Context context, String sharedPName, String key, boolean defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPName, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Returns defaultValue, which may be null, when the key is absent.
     */
    public String readString(Context context, String sharedPName, String key, String defaultValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(sharedPName, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }
}

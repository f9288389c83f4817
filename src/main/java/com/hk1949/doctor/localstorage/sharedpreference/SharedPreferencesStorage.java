/*
 * Wraps Android SharedPreferences so that callers name the preferences file on every call instead
 * of holding a SharedPreferences object. Each save or delete opens an editor, applies one change
 * and calls commit, which writes before returning and reports success as a boolean. Each read
 * looks the file up again and returns the given default when the key is absent. Mode 0 is
 * MODE_PRIVATE.
 */
package com.hk1949.doctor.localstorage.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 此类提供sharedPreferences的操作
 */
public class SharedPreferencesStorage {
    /**
     * Held for the object's lifetime and used for every lookup, so whichever Context is passed in
     * stays reachable while this instance is.
     */
    private Context mContext;
    public SharedPreferencesStorage(Context context){
        this.mContext = context;
    }

    public boolean save(String sharedPName, String key, String value){
        // commit writes synchronously, so the returned boolean tells whether the value reached
        // storage before the method returns.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(sharedPName,0).edit();
        editor.putString(key,value);
        return editor.commit();
    }
    public boolean save(String sharedPName, String key, int value){
        SharedPreferences.Editor editor = mContext.getSharedPreferences(sharedPName,0).edit();
        editor.putInt(key,value);
        return editor.commit();
    }
    public boolean save(String sharedPName, String key, boolean value){
        SharedPreferences.Editor editor = mContext.getSharedPreferences(sharedPName,0).edit();
        editor.putBoolean(key,value);
        return editor.commit();
    }
    public boolean save(String sharedPName, String key, float value){
        SharedPreferences.Editor editor = mContext.getSharedPreferences(sharedPName,0).edit();
        editor.putFloat(key,value);
        return  editor.commit();
    }
    public boolean save(String sharedPName, String key, long value){
        SharedPreferences.Editor editor = mContext.getSharedPreferences(sharedPName,0).edit();
        editor.putLong(key,value);
        return editor.commit();
    }
    /**
     * SharedPreferences throws ClassCastException when a key holds another type, for example
     * readInt on a key written with save(name, key, String).
     */
    public String readString(String sharedPName, String key, String defaultValue){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(sharedPName,0);
        return sharedPreferences.getString(key,defaultValue);
    }
    public int readInt(String sharedPName, String key, int defaultValue){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(sharedPName,0);
        return sharedPreferences.getInt(key,defaultValue);
    }
    public boolean readBoolean(String sharedPName, String key, boolean defaultValue){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(sharedPName,0);
        return sharedPreferences.getBoolean(key,defaultValue);
    }
    public float readFloat(String sharedPName, String key, float defaultValue){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(sharedPName,0);
        return sharedPreferences.getFloat(key,defaultValue);
    }
    public long readLong(String sharedPName, String key, long defaultValue){
        SharedPreferences sharedPreferences = mContext.getSharedPreferences(sharedPName,0);
        return sharedPreferences.getLong(key,defaultValue);
    }

    /**
     * After removal, reads of this key return the caller's default value.
     */
    public boolean delete(String sharedPName, String key){
        SharedPreferences.Editor editor = mContext.getSharedPreferences(sharedPName,0).edit();
        editor.remove(key);
        return editor.commit();
    }
}

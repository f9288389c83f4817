/*
 * Gives business code blocking access to shared preferences, serialized files and an in-memory
 * store, with each call passing straight to the matching storage object. The memory store comes
 * from getInstance, so saved memory values are seen by every requester. The file and preference
 * storage objects are created per instance. Results return on the calling thread, so file calls
 * block it.
 */
package com.hk1949.doctor.global.business.request.impl;

import android.content.Context;

import com.hk1949.doctor.global.data.storage.file.SyncFileStorage;
import com.hk1949.doctor.global.data.storage.memory.MemoryStorage;
import com.hk1949.doctor.global.data.storage.sharedpreferences.SharedPreferencesStorage;

import java.io.Serializable;

public class SyncBusinessRequester {
    private SyncFileStorage syncFileStorage;
    private SharedPreferencesStorage sharedPreferencesStorage;
    private MemoryStorage memoryStorage;

    public SyncBusinessRequester() {
        syncFileStorage = new SyncFileStorage();
        sharedPreferencesStorage = new SharedPreferencesStorage();
        memoryStorage = MemoryStorage.getInstance();
    }

    public boolean readBooleanFromSharedPreferences(Context context, String sharedPreferencesName, String key, boolean defaultValue) {
        return sharedPreferencesStorage.readBoolean(context, sharedPreferencesName, key, defaultValue);
    }

    public String readStringFromSharedPreferences(Context context, String sharedPreferencesName, String key, String defaultValue) {
        return sharedPreferencesStorage.readString(context, sharedPreferencesName, key, defaultValue);
    }

    public void saveToSharedPreferences(Context context, String sharedPreferencesName, String key, boolean value) {
        sharedPreferencesStorage.save(context, sharedPreferencesName, key, value);
    }

    public void saveToSharedPreferences(Context context, String sharedPreferencesName, String key, String value) {
        sharedPreferencesStorage.save(context, sharedPreferencesName, key, value);
    }

    public void saveToFile(String absolutePath, Serializable object) {
        syncFileStorage.saveObject(absolutePath, object);
    }

    /**
     * Returns a plain Object, which callers cast to the type they saved with saveToFile.
     */
    public Object readObjectFromFile(String absolutePath) {
        return syncFileStorage.readObject(absolutePath);
    }

    /**
     * Keys share one namespace across all requesters, because the memory store is shared.
     */
    public void saveToMemory(String key, Object object) {
        memoryStorage.save(key, object);
    }
    
    public Object readFromMemory(String key){
        return memoryStorage.read(key);
    }
}

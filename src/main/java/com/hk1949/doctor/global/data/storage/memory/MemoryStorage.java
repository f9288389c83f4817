/*
 * Keeps arbitrary objects in one process-wide static map keyed by string, reached through a lazily
 * created singleton. The save, read and release methods all act on that same map.
 */
package com.hk1949.doctor.global.data.storage.memory;

import android.support.annotation.Nullable;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MemoryStorage {
    private static final String TAG = "MemoryStorage";
    private static MemoryStorage instance;
    /**
     * Static, so every caller shares its contents whichever instance they hold.
     */
    private static Map<String, Object> storedDatas = new HashMap<>();

    private MemoryStorage() {
    }

    public static MemoryStorage getInstance() {
        if (instance == null) {
            synchronized (MemoryStorage.class) {
                if (instance == null) {
                    instance = new MemoryStorage();
                }
            }
        }
        return instance;
    }

    /**
     * Overwriting an existing key only logs a warning. A null value removes the key instead of
     * storing null, so a later read returns null.
     */
    public void save(String key, Object value) {
        if (storedDatas.containsKey(key)) {
            Log.w(TAG, "this key has been used! key: " + key);
        }
        if (value == null) {
            storedDatas.remove(key);
        } else {
            storedDatas.put(key, value);
        }
    }

    @Nullable
    public Object read(String key) {
        // A missing key logs a warning, and get still returns null.
        if (!storedDatas.containsKey(key)) {
            Log.w(TAG, "can not find value that matchs this key! key: " + key);
        }
        return storedDatas.get(key);
    }

    public void release() {
        Log.w(TAG, "release memory!");
        storedDatas.clear();
    }

}

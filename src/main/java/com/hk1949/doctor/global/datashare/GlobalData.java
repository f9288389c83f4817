/*
 * Stores shared values under string keys in memory and, when deepSave is true, also on disk.
 * Strings go to the private preferences file named by DEFAULT_SP_NAME, and objects go to private
 * files through FileStorage. Reads check memory first and fall back to disk only on a miss, so a
 * deep-saved value can be read back after memory is lost. Removal clears both memory and the disk
 * copy.
 */
package com.hk1949.doctor.global.datashare;

import android.content.Context;

import com.hk1949.baselib.file.FileStorage;
import com.hk1949.doctor.localstorage.sharedpreference.SharedPreferencesStorage;

import java.io.Serializable;

/**
 * 给APP各module间进行数据共享提供相应的功能。
 * 可以将数据保存在内存、硬盘；其中保存的数据可以是String、Object，
 * 可以分别通过putString和putObject、getString与getObject进行操作
 */

public final class GlobalData {
    private static final String DEFAULT_SP_NAME = "runtime_global_data";

    public static void putString(Context context, String key, String value) {
        putString(context, key, value, false);
    }

    /**
     * A null value is rejected with GlobalDataException before anything is written. The memory
     * write always happens, and the preferences write happens only with deepSave.
     */
    public static void putString(Context context, String key, String value, boolean deepSave) {
        if (value == null) {
            throw new GlobalDataException("the value which to be saved in global can not be null");
        }
        MemoryHolder.getInstance().put(key, value);
        if (deepSave) {
            new SharedPreferencesStorage(context).save(DEFAULT_SP_NAME, key, value);
        }
    }

    public static void putObject(Context context, String key, Object value) {
        putObject(context, key, value, false);
    }

    public static void putObject(Context context, String key, Object value, boolean deepSave) {
        if (value == null) {
            throw new GlobalDataException("the value which to be saved in global can not be null");
        }
        // This check runs before the memory write, so a rejected object leaves both memory and
        // disk unchanged.
        if (deepSave && !(value instanceof Serializable)) {
            throw new GlobalDataException("value object can not be serializabled");
        }
        MemoryHolder.getInstance().put(key, value);
        if (deepSave) {
            FileStorage.savePrivate(context, key, (Serializable) value);
        }
    }

    public static String getString(Context context, String key) {
        // The cast expects a String under this key; a non-String stored there through putObject
        // makes it throw ClassCastException.
        String value = (String) MemoryHolder.getInstance().get(key);
        // On a memory miss the value is read from the preferences file, with null as the default
        // when the key was never deep-saved.
        if (value == null) {
            value = new SharedPreferencesStorage(context).readString(DEFAULT_SP_NAME, key, null);
        }
        return value;
    }

    public static Object getObject(Context context, String key) {
        Object value = MemoryHolder.getInstance().get(key);
        if (value == null) {
            value = FileStorage.readPrivateObject(context, key, Object.class);
        }
        return value;
    }

    /**
     * Removes both the memory entry and the preferences entry, whether or not deepSave was used.
     */
    public static void removeString(Context context, String key) {
        MemoryHolder.getInstance().remove(key);
        new SharedPreferencesStorage(context).delete(DEFAULT_SP_NAME, key);
    }

    public static void removeObject(Context context, String key) {
        MemoryHolder.getInstance().remove(key);
        FileStorage.deletePrivate(context, key);
    }

}

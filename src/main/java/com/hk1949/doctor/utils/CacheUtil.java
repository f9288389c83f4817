/*
 * Saves and reads Serializable objects by file name in the app cache directory through
 * FileStorage, and deletes the cached files whose names share a prefix. A static helper also
 * writes a bitmap as a JPEG file to any folder.
 */
package com.hk1949.doctor.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.hk1949.baselib.file.FileStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

/**
 * Objects kept by name in the app's cache folder, and bitmaps written as JPEG files.
 */
public class CacheUtil {
    /**
     * The app's cache directory, under which every name used by saveObject, readObject and
     * clearCache is resolved.
     */
    private final File mDir;

    private CacheUtil(Context context) {
        mDir = context.getCacheDir();
    }

    /**
     * Each call builds a new instance, with no shared state beyond the directory it points to.
     */
    public static CacheUtil getInstance(Context context) {
        return new CacheUtil(context);
    }

    public boolean saveObject(Serializable object, String name) {
        // The name is a path relative to the cache directory; the result is whatever FileStorage
        // reports for the save.
        return FileStorage.save(new File(mDir, name).getAbsolutePath(), object);
    }

    public Object readObject(String name) {
        return FileStorage.readObject(new File(mDir, name).getAbsolutePath());
    }

    /**
     * Deletes the cached objects whose names start with the prefix.
     */
    public void clearCache(Context context, String prefix) {
        // listFiles gives null when the directory cannot be listed, and then nothing is deleted.
        // Only files directly in the cache directory are checked, not deeper ones.
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // An empty prefix matches every name, so the whole directory's files would be
                // removed.
                if (file.getName().startsWith(prefix)) {
                    file.delete();
                }
            }
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String folder, String name) {
        File dir = new File(folder);
        // The folder and any missing parents are created first; an existing folder is left as it
        // is.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // Quality 100 gives the largest JPEG. The stream is closed by try-with-resources
            // whether or not compress succeeds.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}

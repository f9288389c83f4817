/*
 * Stand-in for the maker's base library: files and serialized objects on disk; the "private"
 * variants keep them under the app's own files folder, by key.
 */
package com.hk1949.baselib.file;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileStorage {

    public static boolean save(String path, byte[] bytes) {
        if (bytes == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean save(String path, Serializable object) {
        return save(path, objectToBytes(object));
    }

    public static byte[] readBytes(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public static Object readObject(String path) {
        byte[] bytes = readBytes(path);
        if (bytes == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            return null;
        }
    }

    public static byte[] objectToBytes(Object object) {
        if (object == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean savePrivate(Context context, String key, Serializable object) {
        return save(privatePath(context, key), object);
    }

    public static <T> T readPrivateObject(Context context, String key, Class<T> clazz) {
        Object object = readObject(privatePath(context, key));
        return clazz.isInstance(object) ? clazz.cast(object) : null;
    }

    public static boolean deletePrivate(Context context, String key) {
        return delete(privatePath(context, key));
    }

    private static String privatePath(Context context, String key) {
        return new File(context.getFilesDir(), "storage/" + key).getAbsolutePath();
    }
}

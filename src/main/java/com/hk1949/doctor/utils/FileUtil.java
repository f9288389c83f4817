/*
 * File helpers: checks that a path is a plain file, copies a file into a folder under its own
 * name, and empties a folder recursively while keeping it.
 */
package com.hk1949.doctor.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
    public static boolean isFileExist(String path) {
        return new File(path).isFile();
    }

    /**
     * Copies a file into a folder, under its own name.
     */
    public static boolean copy(String source, String dir) {
        File from = new File(source);
        File to = new File(dir, from.getName());
        // Creates the target folder and its parents first, or FileOutputStream would fail on a
        // missing directory.
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            // Copies 8 KB at a time until read reports the end of the file. Both streams are
            // closed by try-with-resources.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes what the folder holds; the folder stays.
     */
    public static void clearDir(String dir) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // The subfolder is emptied first, because File.delete does not remove a folder
                    // that still has entries.
                    clearDir(file.getAbsolutePath());
                }
                file.delete();
            }
        }
    }
}

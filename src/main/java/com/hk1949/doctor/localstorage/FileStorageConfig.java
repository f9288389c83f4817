/*
 * Holds absolute paths computed once when the class loads: an app home folder on external storage,
 * its ecg subfolder, and the public pictures directory. Nothing here creates these folders.
 */
package com.hk1949.doctor.localstorage;

import android.os.Environment;

/**
 * 已知文件存放路径
 */

public final class FileStorageConfig {

    public final static String PATH_HOME =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/hkdoctor";

    public final static String PATH_TAKE_PICTURE = Environment
            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();

    public final static String PATH_ECG =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/hkdoctor/ecg";
    private FileStorageConfig() {
    }
}

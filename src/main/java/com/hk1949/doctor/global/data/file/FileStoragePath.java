/*
 * Builds absolute paths under the application's cache directory for person, location and ECG data.
 * Each path is computed once, when the class first loads, so BaseApplication.getInstance() must
 * already return an instance by then.
 */
package com.hk1949.doctor.global.data.file;

import com.hk1949.doctor.base.BaseApplication;

public class FileStoragePath {
    //用户数据
    public static final String PATH_CURRENT_PERSON = BaseApplication.getInstance().getCacheDir().getAbsolutePath() + "/person/current_person";
    public static final String PATH_MAIN_PERSON = BaseApplication.getInstance().getCacheDir().getAbsolutePath() + "/person/main_person";

    //位置数据
    public static final String PATH_CURRENT_LOCATION = BaseApplication.getInstance().getCacheDir().getAbsolutePath() + "/location/current_location";

    /**
     * Directory path with no trailing slash, so a separator must be added before a file name.
     */
    public static final String PATH_ECG_DIR = BaseApplication.getInstance().getCacheDir().getAbsolutePath() + "/ecg";
}

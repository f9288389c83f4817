package com.hk1949.doctor.base;

import android.app.Application;

import com.hk1949.doctor.localstorage.sharedpreference.SharedPreferencesStorage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: the debug/production switch (kept under "sp_doctor"/"key_is_global_debug" and
 * flipped on the login screen) and the image loader.
 */
public class BaseApplication extends Application {
    /**
     * True: the app talks to the debug hosts.
     */
    public static boolean DEBUG = false;

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DEBUG = new SharedPreferencesStorage(this).readBoolean("sp_doctor", "key_is_global_debug", false);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }
}

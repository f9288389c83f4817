/*
 * Names the two SharedPreferences files, one for configuration and one for global data, which are
 * exposed through getters, and lists the keys stored in them. Key.TOKEN has the same string value
 * as MemoryStorageKey.KEY_TOKEN, but the two constants are declared separately.
 */
package com.hk1949.doctor.global.data.sharedpreferences;

public class SPStorageKey {
    private static final String SP_NAME_CONFIG = "sp_config";
    private static final String SP_NAME_GLOBAL_DATA = "sp_global_data";

    public static String getConfigSharedPreferencesName(){
        return SP_NAME_CONFIG;
    }

    public static String getGlobalDataSharedPreferencesName(){
        return SP_NAME_GLOBAL_DATA;
    }

    public static final class Key{
        public static final String IS_GLOBAL_DEBUG = "key_is_global_debug"; //是否是调试模式
        public static final String APP_VERSION = "key_app_version";
        public static final String IS_FIRST_INSTALL = "key_is_first_install"; //是否第一次安装
        public static final String TOKEN = "key_token"; //token
    }
}

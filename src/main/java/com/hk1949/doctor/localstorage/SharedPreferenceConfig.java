/*
 * Collects shared-preference constants: FILE_NAME names the preferences file and the nested Key
 * class holds key strings. The private constructor blocks instantiation.
 */
package com.hk1949.doctor.localstorage;

/**
 * 集中管理sharedPreference的文件名，key名等常量
 */
final public class SharedPreferenceConfig {
    public final static class Key{
        final static public String IS_TODAY_CHECK = "key_is_today_check";
        //是否是调试状态
        final static public String IS_GLOBAL_DEBUG = "key_is_global_debug";

    }
    final static public String FILE_NAME="sp_doctor";

    private SharedPreferenceConfig(){

    }
}

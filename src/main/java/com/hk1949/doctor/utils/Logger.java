/*
 * Forwards messages to Log.e only while BaseApplication.DEBUG is set and drops them otherwise; the
 * one-argument forms log under the tag "test".
 */
package com.hk1949.doctor.utils;

import android.util.Log;

import com.hk1949.doctor.base.BaseApplication;

/**
 * Log output, written only in debug mode.
 */
public class Logger {
    private static final String TAG_TEST = "test";

    public static void e(String tag, String msg) {
        if (BaseApplication.DEBUG) {
            // String.valueOf turns a null message into "null" before it reaches Log.e.
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG_TEST, msg);
    }

    public static void test(String msg) {
        e(TAG_TEST, msg);
    }
}

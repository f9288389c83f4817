package com.hk1949.doctor.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed version and the comparison with the server's.
 */
public class AppVersionUtil {
    /**
     * The versionName of the installed app; null when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * True when the server's dotted version is higher than the current one, part by part
     * ("1.10" is higher than "1.9"; a missing part counts as 0).
     */
    public static boolean isNewVersion(String current, String server) {
        if (server == null) {
            return false;
        }
        String[] a = current.split("\\.");
        String[] b = server.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return y > x;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

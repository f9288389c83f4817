package com.hk1949.doctor.utils;

/**
 * The string helpers of StringUtils, under the name most screens use.
 */
public class StringUtil extends StringUtils {
    /**
     * Null-safe: two nulls are equal.
     */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

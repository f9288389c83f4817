/*
 * Null-safe string equality: two nulls are equal, exactly one null is unequal, otherwise
 * String.equals decides.
 */
package com.hk1949.doctor.report;

public class ObjectUtil {
    public static boolean equals(String str1, String str2){
        if (str1 == null && str2 == null){
            return true;
        }

        if (str1 != null && str2 != null){
            return str1.equals(str2);
        }

        return false;
    }
}

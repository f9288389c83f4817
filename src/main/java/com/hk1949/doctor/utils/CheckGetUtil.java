package com.hk1949.doctor.utils;

/**
 * Checks what was typed against an image check code.
 */
public class CheckGetUtil {
    /**
     * True when the input is exactly the code's characters in order (case ignored).
     */
    public static boolean checkNum(String input, String[] code) {
        StringBuilder expected = new StringBuilder();
        for (String part : code) {
            if (part == null) {
                return false;
            }
            expected.append(part);
        }
        return input != null && input.trim().equalsIgnoreCase(expected.toString());
    }
}

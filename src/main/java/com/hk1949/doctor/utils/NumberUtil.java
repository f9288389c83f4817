/*
 * Formats doubles, or numbers given as text, through a DecimalFormat pattern; the default "#0.##"
 * keeps at least one integer digit and at most two decimals.
 */
package com.hk1949.doctor.utils;

import java.text.DecimalFormat;

public class NumberUtil {
    /**
     * Without trailing zeros: 12.50 gives "12.5", 12.0 gives "12".
     */
    public static String formatValue(double value) {
        return formatValue(value, "#0.##");
    }

    public static String formatValue(double value, String pattern) {
        // DecimalFormat rounds half-even by default, so 0.125 gives "0.12" and 0.135 gives "0.14".
        return new DecimalFormat(pattern).format(value);
    }

    /**
     * A number given as text; "" when it is not one.
     */
    public static String formatValue(String value) {
        return formatValue(value, "#0.##");
    }

    public static String formatValue(String value, String pattern) {
        try {
            return formatValue(Double.parseDouble(value), pattern);
        } catch (NumberFormatException | NullPointerException e) {
            return "";
        }
    }
}

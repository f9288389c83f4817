/*
 * Does float arithmetic on the decimal text of each float, so 0.1f + 0.2f gives 0.3f rather than a
 * binary-rounded neighbour.
 */
package com.hk1949.doctor.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Float arithmetic through BigDecimal, without binary rounding noise.
 */
public class DecimalUtil {
    public static float add(float a, float b) {
        // Float.toString gives the shortest decimal for the float, such as "0.1", which BigDecimal
        // then takes exactly.
        return new BigDecimal(Float.toString(a)).add(new BigDecimal(Float.toString(b))).floatValue();
    }

    public static float substract(float a, float b) {
        return new BigDecimal(Float.toString(a)).subtract(new BigDecimal(Float.toString(b))).floatValue();
    }

    public static float multiply(float a, float b) {
        return new BigDecimal(Float.toString(a)).multiply(new BigDecimal(Float.toString(b))).floatValue();
    }

    /**
     * Whole-number division, rounded down.
     */
    public static int divide(int a, int b) {
        // Java integer division truncates toward zero, so 7 / 2 is 3 and -7 / 2 is -3. A divisor
        // of 0 throws ArithmeticException.
        return a / b;
    }

    public static float divide(float a, float b) {
        // The quotient keeps 10 decimal places, rounded half up: 1 / 3 gives 0.3333333333 before
        // the float conversion. A zero divisor throws ArithmeticException.
        return new BigDecimal(Float.toString(a)).divide(new BigDecimal(Float.toString(b)), 10, RoundingMode.HALF_UP)
                .floatValue();
    }
}

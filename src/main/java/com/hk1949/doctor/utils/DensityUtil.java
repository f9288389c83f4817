/*
 * Converts dp to pixels with the system display density, rounding to the nearest pixel (+0.5 and
 * truncation).
 */
package com.hk1949.doctor.utils;

import android.content.res.Resources;

public class DensityUtil {
    public static int fromDpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

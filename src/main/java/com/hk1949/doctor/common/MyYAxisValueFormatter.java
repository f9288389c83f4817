/*
 * Plugs into MPAndroidChart as the y-axis label formatter and reuses the one DecimalFormat built
 * in the constructor.
 */
package com.hk1949.doctor.common;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class MyYAxisValueFormatter implements YAxisValueFormatter {
    private DecimalFormat mFormat;

    public MyYAxisValueFormatter() {
        // formats axis values as whole numbers
        mFormat = new DecimalFormat("#");
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // The "#" pattern rounds half-even with no fraction, so 2.5 gives "2" and 3.5 gives "4";
        // yAxis is ignored.
        return mFormat.format(value) ;
    }
}

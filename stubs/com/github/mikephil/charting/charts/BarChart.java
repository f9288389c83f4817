/*
 * Plain stand-in for the MPAndroidChart library (2.x names, as this app calls them): it holds the
 * chart data and settings it is given; it does not render charts.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class BarChart extends BarLineChartBase<Object> {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

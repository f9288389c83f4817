/*
 * Plain stand-in for the MPAndroidChart library (2.x names, as this app calls them): it holds the
 * chart data and settings it is given; it does not render charts.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    String getLabel();

    List<Entry> getYVals();

    void setDrawValues(boolean enabled);

    void setDrawFilled(boolean enabled);

    void setValueTextSize(float size);

    void setValueTextColor(int color);
}

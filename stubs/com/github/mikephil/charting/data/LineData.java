/*
 * Plain stand-in for the MPAndroidChart library (2.x names, as this app calls them): it holds the
 * chart data and settings it is given; it does not render charts.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.Collections;
import java.util.List;

public class LineData {
    private final List<String> xVals;
    private final List<ILineDataSet> dataSets;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        this.xVals = xVals;
        this.dataSets = dataSets;
    }

    public LineData(String[] xVals, ILineDataSet dataSet) {
        this(java.util.Arrays.asList(xVals), dataSet);
    }

    public LineData(String[] xVals, List<ILineDataSet> dataSets) {
        this(java.util.Arrays.asList(xVals), dataSets);
    }

    public LineData(List<String> xVals, ILineDataSet dataSet) {
        this(xVals, Collections.singletonList(dataSet));
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<ILineDataSet> getDataSets() {
        return dataSets;
    }
}

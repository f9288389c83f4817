/*
 * Plain stand-in for the MPAndroidChart library (2.x names, as this app calls them): it holds the
 * chart data and settings it is given; it does not render charts.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private final AxisDependency dependency;
    private final List<LimitLine> limitLines = new ArrayList<>();
    private float axisMaxValue = Float.NaN;
    private float axisMinValue = Float.NaN;
    private boolean startAtZero = true;
    private int labelCount = 6;
    private YAxisValueFormatter valueFormatter;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void setAxisMaxValue(float max) {
        axisMaxValue = max;
    }

    public float getAxisMaxValue() {
        return axisMaxValue;
    }

    public void setAxisMinValue(float min) {
        axisMinValue = min;
    }

    public float getAxisMinValue() {
        return axisMinValue;
    }

    public void setStartAtZero(boolean startAtZero) {
        this.startAtZero = startAtZero;
    }

    /**
     * The force flag is ignored and any count is kept as given here, while the library's axis
     * clamps the label count to between 2 and 25.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
    }

    public void setValueFormatter(YAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public YAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }
}

/*
 * Plain stand-in for the MPAndroidChart library (2.x names, as this app calls them): it holds the
 * chart data and settings it is given; it does not render charts.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private int gridColor;
    private int axisLineColor;
    private float gridLineWidth = 1f;
    private float axisLineWidth = 1f;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setGridLineWidth(float width) {
        gridLineWidth = width;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }
}

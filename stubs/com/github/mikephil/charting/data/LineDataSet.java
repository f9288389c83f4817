/*
 * Plain stand-in for the MPAndroidChart library (2.x names, as this app calls them): it holds the
 * chart data and settings it is given; it does not render charts.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
    public enum Mode {
        LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER
    }

    private final List<Entry> yVals;
    private String label;
    private Mode mode = Mode.LINEAR;
    private int color;
    private int[] circleColors;
    private float lineWidth = 1f;
    private float circleSize = 4f;
    private boolean drawValues = true;
    private boolean drawCircles = true;
    private boolean drawCircleHole = true;
    private int fillColor;
    private int fillAlpha = 85;
    private boolean drawFilled;
    private int valueTextColor;
    private float valueTextSize;

    public LineDataSet(List<Entry> yVals, String label) {
        this.yVals = yVals;
        this.label = label;
    }

    @Override
    public List<Entry> getYVals() {
        return yVals;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCircleColors(int... colors) {
        circleColors = colors;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void setCircleSize(float size) {
        circleSize = size;
    }

    /** The colour of the point at the index, as the chart would draw it. */
    public int getCircleColor(int index) {
        // circleColors stays null until a colour is set, so calling this first throws here, unlike
        // the library's data set, which starts with one default circle colour.
        return circleColors[index % circleColors.length];
    }

    public void setCircleColor(int color) {
        circleColors = new int[]{color};
    }

    @Override
    public void setDrawFilled(boolean enabled) {
        drawFilled = enabled;
    }

    public void setFillAlpha(int alpha) {
        fillAlpha = alpha;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }

    @Override
    public void setValueTextColor(int color) {
        valueTextColor = color;
    }

    @Override
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }
}

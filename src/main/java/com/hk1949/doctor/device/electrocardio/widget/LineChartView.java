/*
 * Draws in layers, each over the last: the coloured background bands, the y labels, the title,
 * then the values as circles joined by lines with their x labels. y() maps values linearly between
 * the y minimum and maximum into the height left after two text heights at the top and at the
 * bottom. Three text heights on the left are kept for the y labels. The setters only store values
 * and do not invalidate.
 */
package com.hk1949.doctor.device.electrocardio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small line chart: one value per x label, a y axis from min to max in count steps (each label
 * in its colour, formatted by the formatter), and background bands split at the dividing values.
 */
public class LineChartView extends View {
    public interface IFormatter {
        String formatAxisY(double value);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label = "";
    private String[] axisXLabels = new String[0];
    private float[] values = new float[0];
    private int axisYCount = 5;
    private float axisYMaxValue = 1;
    private float axisYMinValue;
    private int[] axisYColors;
    private IFormatter formatter;
    /**
     * Band i runs from the previous divide (or the y minimum) up to divides[i]. When there are
     * more colours than divides, the extra bands run up to the maximum, and divides beyond the
     * colour count are unused.
     */
    private float[] divides = new float[0];
    private int[] divideColors = new int[0];

    public LineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setAxisXLabels(String[] labels) {
        axisXLabels = labels;
    }

    public void setValues(float[] values) {
        this.values = values;
    }

    public void setAxisYCount(int count) {
        axisYCount = count;
    }

    public void setAxisYMaxValue(float max) {
        axisYMaxValue = max;
    }

    public void setAxisYMinValue(float min) {
        axisYMinValue = min;
    }

    public void setAxisYColors(int[] colors) {
        axisYColors = colors;
    }

    public void setFormatter(IFormatter formatter) {
        this.formatter = formatter;
    }

    public void setBGColorDivide(float[] divides, int[] colors) {
        this.divides = divides;
        divideColors = colors;
    }

    private float y(float value) {
        float top = paint.getTextSize() * 2;
        float bottom = getHeight() - paint.getTextSize() * 2;
        // With min 0, max 100, height 200 and text size 20, the plot area runs from y = 40 to y =
        // 160, and 50 maps to 160 - 0.5 * 120 = 100. The maximum must differ from the minimum.
        return bottom - (value - axisYMinValue) / (axisYMaxValue - axisYMinValue) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = paint.getTextSize() * 3;
        float lower = axisYMinValue;
        for (int i = 0; i < divideColors.length; i++) {
            float upper = i < divides.length ? divides[i] : axisYMaxValue;
            paint.setColor(divideColors[i]);
            canvas.drawRect(left, y(upper), getWidth(), y(lower), paint);
            lower = upper;
        }
        for (int i = 0; i < axisYCount; i++) {
            // Labels are evenly spaced: min 0, max 100 and count 5 give 0, 25, 50, 75 and 100. The
            // Math.max keeps a count of 1 from dividing by zero, and then only the minimum is
            // drawn.
            float value = axisYMinValue + (axisYMaxValue - axisYMinValue) * i / Math.max(1, axisYCount - 1);
            // Colours are matched to labels by index from the bottom, and labels without a colour
            // use dark grey.
            paint.setColor(axisYColors != null && i < axisYColors.length ? axisYColors[i] : Color.DKGRAY);
            canvas.drawText(formatter != null ? formatter.formatAxisY(value) : String.valueOf(value), 0, y(value), paint);
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawText(label, left, paint.getTextSize(), paint);
        // Each value gets a column of (width - left) / n. A single value gets step 0, so its point
        // sits on the left margin.
        float step = values.length > 1 ? (getWidth() - left) / values.length : 0;
        for (int i = 0; i < values.length; i++) {
            // Points are centred in their columns, and each line joins the previous column's
            // centre (x - step) to this one.
            float x = left + step * (i + 0.5f);
            if (i > 0) {
                canvas.drawLine(x - step, y(values[i - 1]), x, y(values[i]), paint);
            }
            canvas.drawCircle(x, y(values[i]), 4, paint);
            if (i < axisXLabels.length && axisXLabels[i] != null) {
                // The x label starts at its column's left edge and sits half a text height above
                // the bottom.
                canvas.drawText(axisXLabels[i], x - step / 2, getHeight() - paint.getTextSize() / 2, paint);
            }
        }
    }
}

/*
 * Small working replacement for the picker-wheel library: numbers from min to max in steps, in a
 * format, followed by an optional label.
 */
package com.byl.datepicker.wheelview.adapter;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {
    private final int min;
    private final int max;
    private final int step;
    private final String format;
    private String label = "";

    public NumericWheelAdapter(Context context, int min, int max, int step, String format) {
        super(context);
        this.min = min;
        this.max = max;
        this.step = step;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = min + index * step;
        return (format != null ? String.format(format, value) : Integer.toString(value)) + label;
    }

    @Override
    public int getItemsCount() {
        return (max - min) / step + 1;
    }
}

/*
 * Small working replacement for the picker-wheel library: a wheel of texts; subclasses give the
 * count and each text.
 */
package com.byl.datepicker.wheelview.adapter;

import android.content.Context;

public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;
    private int textSize;
    private int textColor;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /** In sp; 0 leaves the wheel's size. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextSize() {
        return textSize;
    }

    /** 0 leaves the wheel's colours. */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    protected abstract CharSequence getItemText(int index);

    @Override
    public CharSequence getText(int index) {
        return getItemText(index);
    }
}

/*
 * Small working replacement for the picker-wheel library: a wheel over an array.
 */
package com.byl.datepicker.wheelview.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}

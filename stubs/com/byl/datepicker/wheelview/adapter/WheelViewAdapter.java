/*
 * Small working replacement for the picker-wheel library: what a wheel shows.
 */
package com.byl.datepicker.wheelview.adapter;

public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getText(int index);
}

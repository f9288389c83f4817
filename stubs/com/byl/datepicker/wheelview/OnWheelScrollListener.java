/*
 * Small working replacement for the picker-wheel library: told when the user starts and stops
 * turning a wheel.
 */
package com.byl.datepicker.wheelview;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

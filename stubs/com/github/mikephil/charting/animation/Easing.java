/*
 * Plain stand-in for the MPAndroidChart library (2.x names, as this app calls them): it holds the
 * chart data and settings it is given; it does not render charts.
 */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption {
        Linear, EaseInOutQuad, EaseInOutCubic
    }
}

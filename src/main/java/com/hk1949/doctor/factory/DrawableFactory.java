/*
 * Static helpers that build GradientDrawable, StateListDrawable and ColorStateList objects in
 * code. Shorter overloads delegate to fuller ones with a radius of 0 and a 1 px stroke. The
 * pressed-state helpers pair a pressed state set with an empty one.
 */
package com.hk1949.doctor.factory;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Backgrounds and text colours made in code: rounded fills, outlines, and pressed states.
 */
public class DrawableFactory {
    /**
     * The empty NORMAL set matches every state. Android takes the first state set that matches, so
     * NORMAL must always come after PRESSED or the pressed look never shows.
     */
    private static final int[] PRESSED = {android.R.attr.state_pressed};
    private static final int[] NORMAL = {};

    public static GradientDrawable makeNoStrokeGradientDrawable(int color) {
        // A radius of 0 gives square corners.
        return makeNoStrokeGradientDrawable(color, 0);
    }

    public static GradientDrawable makeNoStrokeGradientDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * Corners from top-left, clockwise.
     */
    public static GradientDrawable makeNoStrokeGradientDrawable(int color, float topLeft, float topRight,
                                                                float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // GradientDrawable takes an x and a y radius for each corner, in the order top-left,
        // top-right, bottom-right, bottom-left, so each value is repeated to keep the corners
        // circular.
        drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
                bottomLeft, bottomLeft});
        return drawable;
    }

    /**
     * Filled with the colour, a 1 px outline in the stroke colour.
     */
    public static GradientDrawable makeStrokeGradientDrawable(int color, int strokeColor) {
        return makeStrokeGradientDrawable(color, 0, 1, strokeColor);
    }

    /**
     * Builds the filled, rounded shape first and then adds the outline, so the stroke is drawn
     * along the same rounded edge.
     */
    public static GradientDrawable makeStrokeGradientDrawable(int color, float radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = makeNoStrokeGradientDrawable(color, radius);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static GradientDrawable makeStrokeGradientDrawable(int color, float topLeft, float topRight, float bottomRight,
                                                              float bottomLeft, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = makeNoStrokeGradientDrawable(color, topLeft, topRight, bottomRight, bottomLeft);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * Outlined in the colour when at rest, filled with it when pressed.
     */
    public static Drawable makeReserveBackground(int fillColor, int color) {
        return makeReserveBackground(fillColor, color, 0);
    }

    public static Drawable makeReserveBackground(int fillColor, int color, float radius) {
        StateListDrawable drawable = new StateListDrawable();
        // PRESSED is added first so it wins over the catch-all state. The pressed shape is a solid
        // fill in color, and the normal shape fills with fillColor under a 1 px outline in color.
        drawable.addState(PRESSED, makeNoStrokeGradientDrawable(color, radius));
        drawable.addState(NORMAL, makeStrokeGradientDrawable(fillColor, radius, 1, color));
        return drawable;
    }

    /**
     * Text in the colour at rest, in the pressed colour when pressed.
     */
    public static ColorStateList makeColorStateList(int color, int pressedColor) {
        // The state sets and colours pair up by index, so pressed maps to pressedColor and every
        // other state maps to color.
        return new ColorStateList(new int[][]{PRESSED, NORMAL}, new int[]{pressedColor, color});
    }
}

/*
 * Plots every point around the view's centre, scaling both axes by the same range, so the point
 * with the largest magnitude touches an edge and the aspect between x and y is kept. It writes the
 * duration with an "s" suffix at the top left. The setters only store values, so the caller must
 * invalidate the view to redraw it.
 */
package com.hk1949.doctor.device.electrocardio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A scatter plot of points (x and y in milliseconds) with the measurement's length in seconds.
 */
public class ECGPointsView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The list passed to setPoints is kept as given, so later changes to it show on the next draw.
     * It must not be null, because range() and onDraw iterate it.
     */
    private List<PointF> points = new ArrayList<>();
    private String duration = "";

    public ECGPointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setPoints(List<PointF> points) {
        this.points = points;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /** The largest |x| or |y|, so that every point fits. */
    private float range() {
        // Starting at 1 keeps the divisor above zero for an empty list or points near the origin.
        // For points (400, -800) the range is 800, so y = -800 lands on the bottom edge.
        float range = 1;
        for (PointF p : points) {
            range = Math.max(range, Math.max(Math.abs(p.x), Math.abs(p.y)));
        }
        return range;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float range = range();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(0, cy, getWidth(), cy, paint);
        canvas.drawLine(cx, 0, cx, getHeight(), paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        for (PointF p : points) {
            // y is subtracted because canvas y grows downward, so positive values are plotted
            // above the centre line.
            canvas.drawCircle(cx + p.x / range * cx, cy - p.y / range * cy, 3, paint);
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawText(duration + "s", 0, paint.getTextSize(), paint);
    }
}

/*
 * Draws the calibration pulse. A flat line runs one square, rises two squares, stays up for one
 * square and falls, and then a flat line continues to the right edge. The lead's mark text sits at
 * the top left. The square comes from ECGGrid.gridHeight, which sets the shared size from this
 * view's height only when no size has been measured yet. The setters do not invalidate.
 */
package com.hk1949.doctor.device.electrocardio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The 1 mV standard pulse at the start of a lead's wave, with the lead's name.
 */
public class ECGStandardView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String markText = "";
    private int beginGridNum = 2;
    private int totalHeightGridNum = 4;

    public ECGStandardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMarkText(String markText) {
        this.markText = markText;
    }

    /** Squares from the top to the pulse's base line. */
    public void setBeginGridNum(int beginGridNum) {
        this.beginGridNum = beginGridNum;
    }

    public void setTotalHeightGridNum(int totalHeightGridNum) {
        this.totalHeightGridNum = totalHeightGridNum;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When no size is measured yet, a 200 px view with the default 4 squares fixes the shared
        // square at 50 px. Otherwise the existing shared value is used.
        int grid = ECGGrid.gridHeight(getHeight(), totalHeightGridNum);
        float base = grid * beginGridNum;
        // With the defaults (base at 2 squares) the pulse top is at y = 0, so a base above 2
        // squares would push the top off the view.
        float top = base - grid * 2;
        canvas.drawLine(0, base, grid, base, paint);
        canvas.drawLine(grid, base, grid, top, paint);
        canvas.drawLine(grid, top, grid * 2, top, paint);
        canvas.drawLine(grid * 2, top, grid * 2, base, paint);
        canvas.drawLine(grid * 2, base, getWidth(), base, paint);
        canvas.drawText(markText, 0, paint.getTextSize(), paint);
    }
}

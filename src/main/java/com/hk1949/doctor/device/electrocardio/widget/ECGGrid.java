package com.hk1949.doctor.device.electrocardio.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.greenrobot.eventbus.EventBus;

/**
 * Draws the ECG paper: fine lines every grid square, and measures the square when the screen has
 * not yet.
 */
final class ECGGrid {
    private static final Paint LINE = new Paint();

    static {
        LINE.setColor(Color.rgb(0xF4, 0xC7, 0xC3));
    }

    private ECGGrid() {
    }

    /**
     * The square for a view of the given height holding the given number of squares.
     */
    static int gridHeight(int viewHeight, int squares) {
        if (ECGConst.GRID_HEIGHT <= 0 && viewHeight > 0 && squares > 0) {
            ECGConst.GRID_HEIGHT = viewHeight / squares;
        }
        return Math.max(ECGConst.GRID_HEIGHT, 1);
    }

    /**
     * A wave area of the given height holding the given number of squares has been laid out: the
     * square is measured (-1 when the area is too short for it) and the screens are told.
     */
    static void measured(int height, int squares, Object event) {
        ECGConst.GRID_HEIGHT = height >= squares ? height / squares : -1;
        EventBus.getDefault().post(event);
    }

    static void draw(Canvas canvas, int width, int height, int grid) {
        for (int x = 0; x <= width; x += grid) {
            canvas.drawLine(x, 0, x, height, LINE);
        }
        for (int y = 0; y <= height; y += grid) {
            canvas.drawLine(0, y, width, y, LINE);
        }
    }
}

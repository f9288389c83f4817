/*
 * Renders one second of one channel into a bitmap and draws that bitmap. onDraw first looks in the
 * cache under currentPos, and only when nothing fits does it draw the grid and trace into a new
 * bitmap and store it there. The square size is read from ECGConst.GRID_HEIGHT, which the other
 * ECG views share, so the grid and scale depend on that value being measured first. Only setDatas
 * calls invalidate, so the position, cache, last value and draw type should be set before it.
 */
package com.hk1949.doctor.device.electrocardio.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hk1949.doctor.device.electrocardio.data.BitmapCache;

/**
 * One second of a recorded wave in the report's horizontal strip: the samples of the channel its
 * draw type names (1-3), on ECG paper, continuing from the previous second's last value. Drawn
 * strips are kept in the cache by position.
 */
public class ECGHorizontalItemView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BitmapCache cache;
    private int currentPos;
    private short[][] datas;
    private short[] lastValue;
    private int drawType = 1;

    public ECGHorizontalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
    }

    public void setCache(BitmapCache cache) {
        this.cache = cache;
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }

    public void setDatas(short[][] datas) {
        this.datas = datas;
        invalidate();
    }

    public void setLastValue(short[] lastValue) {
        this.lastValue = lastValue;
    }

    public void setDrawType(int drawType) {
        this.drawType = drawType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bitmap.createBitmap rejects a zero width or height, so nothing is drawn until the view
        // has been laid out.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Bitmap strip = cache == null ? null : cache.get(currentPos);
        // A cached strip of another size, for example from before a rotation, is redrawn at the
        // current size and replaces the old entry under the same position.
        if (strip == null || strip.getWidth() != getWidth() || strip.getHeight() != getHeight()) {
            strip = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            drawStrip(new Canvas(strip));
            if (cache != null) {
                cache.put(currentPos, strip);
            }
        }
        canvas.drawBitmap(strip, 0, 0, null);
    }

    private void drawStrip(Canvas canvas) {
        // Clamped to 1 so that the grid loops in ECGGrid.draw still advance when the shared size
        // is -1 (area too short) or not yet measured.
        int grid = Math.max(ECGConst.GRID_HEIGHT, 1);
        ECGGrid.draw(canvas, getWidth(), getHeight(), grid);
        // drawType is 1-based, so channel 3 needs at least three arrays; with fewer, only the
        // paper is drawn.
        if (datas == null || datas.length < drawType) {
            return;
        }
        short[] samples = datas[drawType - 1];
        float base = getHeight() / 2f;
        // The samples span the full width: 251 samples on a 500 px view give a 2 px step. A single
        // sample gives step 0.
        float step = samples.length > 1 ? (float) getWidth() / (samples.length - 1) : 0;
        // The first segment starts at the same channel's last value from the previous second, so
        // adjacent items join. Without it, the trace starts at the first sample, which gives a
        // flat first segment.
        float previous = lastValue != null && lastValue.length >= drawType ? lastValue[drawType - 1] : samples.length > 0 ? samples[0] : 0;
        for (int i = 0; i < samples.length; i++) {
            float y0 = base - previous * ECGDrawer.CONST1 * 2 * grid;
            float y1 = base - samples[i] * ECGDrawer.CONST1 * 2 * grid;
            // For i = 0, (i - 1) * step is negative and is clamped to 0, so the joining segment is
            // a vertical line at the left edge. Samples are scaled by CONST1 * 2 * grid around the
            // vertical centre, and positive values go up.
            canvas.drawLine(Math.max(0, (i - 1) * step), y0, i * step, y1, paint);
            previous = samples[i];
        }
    }
}

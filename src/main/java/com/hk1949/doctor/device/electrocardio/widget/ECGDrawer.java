package com.hk1949.doctor.device.electrocardio.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hk1949.doctor.event.ECGOnCaculateHeightFinish;

/**
 * Draws the live ECG wave, sweeping left to right: each draw() adds a frame of samples of three
 * channels. Mode 3 draws one lead (channel 2); the other modes draw three; changeMode switches the
 * limb leads (I, II, III) and the augmented leads (aVR, aVL, aVF), which are derived from them.
 * CONST1 turns a sample into millivolts; 1 mV is two grid squares.
 */
public class ECGDrawer extends View {
    public static float CONST1 = 33f / 12288f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Object lock = new Object();
    private float[][] wave;
    private int cursor;
    private int mode = 3;
    private int topGridNum = 2;
    private boolean inBackground;
    private boolean visible = true;

    public ECGDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** Between the limb leads (mode 1) and the augmented leads (mode 2). */
    public void changeMode() {
        mode = mode == 1 ? 2 : 1;
        postInvalidate();
    }

    /** Squares above the first lead's base line. */
    public void setTopGridNum(int topGridNum) {
        this.topGridNum = topGridNum;
    }

    public void setVisible(int visibility) {
        visible = visibility == VISIBLE;
        postInvalidate();
    }

    /** Shows or hides the wave from a worker thread (pause and resume). */
    public void setVisibilityOnChildThread() {
        visible = !visible;
        postInvalidate();
    }

    public void setIsInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public void reset() {
        synchronized (lock) {
            wave = null;
            cursor = 0;
        }
        postInvalidate();
    }

    public void destroy() {
        reset();
    }

    /** Adds a frame: data[channel][sample]; may be called from a worker thread. */
    public void draw(short[][] data) {
        if (inBackground || getWidth() == 0) {
            return;
        }
        synchronized (lock) {
            if (wave == null || wave[0].length != getWidth()) {
                wave = new float[3][getWidth()];
                cursor = 0;
            }
            for (int i = 0; i < data[0].length; i++) {
                float[] leads = leads(data[0][i], data[1][i], data[2][i]);
                for (int lead = 0; lead < 3; lead++) {
                    wave[lead][cursor] = leads[lead] * CONST1;
                }
                cursor = (cursor + 1) % wave[0].length;
            }
        }
        postInvalidate();
    }

    private float[] leads(short c1, short c2, short c3) {
        if (mode == 2) {
            return new float[]{-(c1 + c2) / 2f, c1 - c2 / 2f, c2 - c1 / 2f};
        }
        return new float[]{c1, c2, c3};
    }

    /** The wave area holds 20 squares upright, 14 on its side. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        ECGGrid.measured(h, landscape ? 14 : 20, new ECGOnCaculateHeightFinish());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!visible) {
            return;
        }
        int grid = Math.max(ECGConst.GRID_HEIGHT, 1);
        synchronized (lock) {
            if (wave == null) {
                return;
            }
            int leads = mode == 3 ? 1 : 3;
            for (int lead = 0; lead < leads; lead++) {
                float[] samples = wave[mode == 3 ? 1 : lead];
                float base = grid * (topGridNum + lead * 4);
                for (int x = 1; x < samples.length; x++) {
                    if (x != cursor) {
                        canvas.drawLine(x - 1, base - samples[x - 1] * 2 * grid, x, base - samples[x] * 2 * grid, paint);
                    }
                }
            }
        }
    }
}

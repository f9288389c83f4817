/*
 * Keeps the current four digits in a field that getValidataAndSetImage replaces and onDraw paints.
 * Each draw picks new random colours and noise-line positions, so the same code looks different on
 * every redraw. Until the first code is made the array holds only nulls, and just the background
 * and lines are drawn.
 */
package com.hk1949.doctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * An image check code: four random digits drawn with noise lines.
 */
public class CheckView extends View {
    private final Random random = new Random();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] code = new String[4];

    public CheckView(Context context) {
        super(context);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Draws a new code and returns it, one digit an element.
     */
    public String[] getValidataAndSetImage() {
        String[] next = new String[4];
        for (int i = 0; i < next.length; i++) {
            next[i] = String.valueOf(random.nextInt(10));
        }
        code = next;
        invalidate();
        // The caller gets a copy, so changing the returned array does not change the digits on
        // screen.
        return next.clone();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
        paint.setTextSize(getHeight() * 0.6f);
        for (int i = 0; i < code.length && code[i] != null; i++) {
            // Each channel stays below 150, which keeps the digits darker than the light grey
            // background.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            // Digits start at 10% of the width and step by 22%, so the fourth starts at 76%; the
            // baseline sits at 70% of the height.
            canvas.drawText(code[i], getWidth() * (0.1f + 0.22f * i), getHeight() * 0.7f, paint);
        }
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.GRAY);
            // The +1 keeps the bound of nextInt positive while the view still has zero width or
            // height.
            canvas.drawLine(random.nextInt(getWidth() + 1), random.nextInt(getHeight() + 1),
                    random.nextInt(getWidth() + 1), random.nextInt(getHeight() + 1), paint);
        }
    }
}

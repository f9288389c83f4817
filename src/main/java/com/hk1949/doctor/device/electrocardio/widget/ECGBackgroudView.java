package com.hk1949.doctor.device.electrocardio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * The ECG paper behind the live wave; the grid count is how many squares fill its height.
 */
public class ECGBackgroudView extends View {
    private int gridNum = 8;

    public ECGBackgroudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGridNum(int gridNum) {
        this.gridNum = gridNum;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ECGGrid.draw(canvas, getWidth(), getHeight(), ECGGrid.gridHeight(getHeight(), gridNum));
    }
}

package com.hk1949.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that, when told to, takes every touch itself so its children do not get it.
 */
public class InterceptEventRelativeLayout extends RelativeLayout {
    private boolean intercept;

    public InterceptEventRelativeLayout(Context context) {
        super(context);
    }

    public InterceptEventRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return intercept || super.onInterceptTouchEvent(ev);
    }
}

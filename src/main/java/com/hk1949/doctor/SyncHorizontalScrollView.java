/*
 * Behaves as a plain HorizontalScrollView; its two constructors let it be built in code or
 * inflated from a layout.
 */
package com.hk1949.doctor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll area of a table.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    /**
     * Used when inflating from XML, which passes the layout attributes.
     */
    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

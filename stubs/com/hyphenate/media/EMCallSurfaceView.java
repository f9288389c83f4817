/*
 * Plain stand-in for the Hyphenate (Easemob) IM and call SDK, in process: there is no IM server, so
 * a sent message lands in its conversation and reaches the registered message listeners; calls
 * move through their states locally, the remote party being played through the call manager.
 */
package com.hyphenate.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/** Where a video call's picture would be drawn; nothing is drawn without a camera. */
public class EMCallSurfaceView extends SurfaceView {
    public EMCallSurfaceView(Context context) {
        super(context);
    }

    public EMCallSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

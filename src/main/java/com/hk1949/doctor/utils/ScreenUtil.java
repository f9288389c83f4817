/*
 * Reads the size of the default display. It gives either full DisplayMetrics from a given
 * WindowManager, or a pixel width or height from a context's window service.
 */
package com.hk1949.doctor.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {
    public static DisplayMetrics getScreenMetrics(WindowManager windowManager) {
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm;
    }
    public static int getScreenWidth(Context context){
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	Point outSize = new Point();
    	// getSize fills the Point in pixels. The width and height methods each look up the service
    	// and query the display separately.
    	wm.getDefaultDisplay().getSize(outSize);
    	return outSize.x;
    }
    public static int getScreenHeight(Context context){
    	WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    	Point outSize = new Point();
    	wm.getDefaultDisplay().getSize(outSize);
    	return outSize.y;
    }
}

/*
 * Plain stand-in for the Bugtags crash-reporting SDK: the app reports its lifecycle and touches to
 * it; nothing is collected or sent.
 */
package com.bugtags.library;

import android.app.Activity;
import android.view.MotionEvent;

public class Bugtags {
    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDispatchTouchEvent(Activity activity, MotionEvent event) {
    }
}

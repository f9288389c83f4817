package com.hk1949.doctor.factory;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the screens' messages.
 */
public class ToastFactory {
    public static void showToast(Context context, String content) {
        if (context != null) {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After the delay (ms); an icon resource of -1 means none.
     */
    public static void showToast(final Context context, final String content, int icon, long delay) {
        if (delay <= 0) {
            showToast(context, content);
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showToast(context, content);
                }
            }, delay);
        }
    }

    /**
     * The content, or the default when the content is empty.
     */
    public static void showToast(Context context, String content, String defaultContent) {
        showToast(context, content == null || content.isEmpty() ? defaultContent : content);
    }
}

/*
 * Shows a text message as a long-duration Android toast.
 */
package com.hk1949.doctor.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	public static void showToast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}
}

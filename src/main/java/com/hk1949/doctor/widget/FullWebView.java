/*
 * Lets a WebView measure itself as tall as its content instead of being limited to the height its
 * parent offers.
 */
package com.hk1949.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class FullWebView extends WebView {

	public FullWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FullWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullWebView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Shifted right by two because a MeasureSpec keeps its mode in the top two bits, leaving
		// 30 bits for the size.
		int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, mExpandSpec);
	}
}

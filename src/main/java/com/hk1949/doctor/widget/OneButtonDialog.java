/*
 * Builds a modal dialog from the dialog_one_button layout with a title, a message and a single
 * button, and sizes its window to 80% of the screen width. The button gets a rounded two-color
 * background and matching pressed and normal text colors. Callers fill in the text and attach a
 * click handler through the setters after construction. The constructor leaves the button without
 * a handler and the dialog not cancelable, so it closes only when caller code dismisses it.
 */
package com.hk1949.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.utils.DensityUtil;

/**
 * 这是一个只有单个button的对话框窗口
 */
public class OneButtonDialog extends Dialog {

	private LayoutInflater mInflater;

	public Button btn_onlyone;
	public TextView tv_dialog_title;
	public TextView tv_dialog_message;
	
	/**
	 * Changes only the label; the button keeps whatever click handler it already has, which right
	 * after construction is none.
	 */
	public void setOnlyButton(String str){
		btn_onlyone.setText(str);
	}
	public void setOnlyButton(String str,View.OnClickListener listener){
		btn_onlyone.setText(str);
		btn_onlyone.setOnClickListener(listener);
	}
	public void setItsTitle(String str){
		tv_dialog_title.setText(str);
	}
	public void setItsMessage(String str){
		tv_dialog_message.setText(str);
	}
	/**
	 * Views are looked up once here and kept in public fields, so every setter depends on this
	 * constructor having run.
	 */
	public OneButtonDialog(Context context, int theme) {
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.dialog_one_button, null);
		tv_dialog_title = (TextView)view.findViewById(R.id.tv_dialog_title);
	    tv_dialog_message = (TextView) view.findViewById(R.id.tv_dialog_message);
	    btn_onlyone = (Button) view.findViewById(R.id.btn_onlyone);
	    
		btn_onlyone
				.setBackgroundDrawable(DrawableFactory.makeReserveBackground(
						Color.WHITE, Color.parseColor("#49ABB8"),
						DensityUtil.fromDpToPx(5.0f)));
		btn_onlyone.setTextColor(DrawableFactory.makeColorStateList(
				Color.parseColor("#49ABB8"), Color.WHITE));
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the width is overridden from the display
		// metrics just below.
		setContentView(view, new WindowManager.LayoutParams(-1, -2));
		WindowManager windowManager = getWindow().getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// For a display 1080 px wide this gives 864 px.
		params.width = (int) (dm.widthPixels * 0.8);
		params.height = -2;
		getWindow().setAttributes(params);
		// Runs last, so it clears any listener set on the button above, while a later
		// setOnlyButton call replaces what it set.
		init();
	}

	public OneButtonDialog(Context context) {
		this(context, R.style.dialog_warn);
	}

	private void init() {
		btn_onlyone.setOnClickListener(null);
		// The back key and outside touches no longer close the dialog.
		setCancelable(false);
	}
	
	@Override
	public void dismiss() {
		// Only a showing dialog is passed on to the base dismiss, so a second call, or a call
		// before show(), does nothing.
		if(this!=null&&this.isShowing()){
			super.dismiss();
		}
		
	}


}

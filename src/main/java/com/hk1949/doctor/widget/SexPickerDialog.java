/*
 * Presents a modal sex chooser built from dialog_sex_picker, with male, female and cancel buttons
 * whose clicks all go to this class's onClick. The cancel button and the top panel get a white
 * gradient background, and the window is sized to 80% of the screen width with wrapped height. A
 * choice first dismisses the dialog and then reports 1 for male or 2 for female to the callback
 * set through setCallBack. Cancel only dismisses.
 */
package com.hk1949.doctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.hk1949.doctor.R;
import com.hk1949.doctor.factory.DrawableFactory;

public class SexPickerDialog extends Dialog implements View.OnClickListener {

	private LayoutInflater mInflater;

	private View.OnClickListener dissmiss = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (isShowing()) {
				dismiss();
			}
		}
	};

	@Override
	public void dismiss() {
		// Only a showing dialog reaches the base dismiss, so the dismiss calls in onClick do
		// nothing if it has already closed.
		if(this!=null&&this.isShowing()){
			super.dismiss();
		}
		
	}
	public SexPickerDialog(Context context, int theme) {
		super(context, theme);
		mInflater = LayoutInflater.from(context);
		LinearLayout view = (LinearLayout) mInflater.inflate(R.layout.dialog_sex_picker, null);
		view.findViewById(R.id.btn_single_cancel).setBackgroundDrawable(DrawableFactory.makeNoStrokeGradientDrawable(getContext().getResources().getColor(R.color.white),0,0,0,0));
		view.findViewById(R.id.btn_single_cancel).setOnClickListener(this);
		view.findViewById(R.id.btn_male).setOnClickListener(this);
		view.findViewById(R.id.btn_female).setOnClickListener(this);
		view.findViewById(R.id.lay_top_panel).setBackgroundDrawable(DrawableFactory.makeNoStrokeGradientDrawable(getContext().getResources().getColor(R.color.white),0,0,0,0));
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the width set here is replaced by the
		// display-based width below.
		setContentView(view, new WindowManager.LayoutParams(-1, -2));
		WindowManager windowManager = getWindow().getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// For a display 1080 px wide this makes the dialog 864 px wide.
		params.width = (int) (dm.widthPixels * 0.8);
		params.height = -2;
		getWindow().setAttributes(params);

	}

	public SexPickerDialog(Context context) {
		this(context, R.style.dialog_warn);
	}



	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_single_cancel:
			dismiss();
			break;
		case R.id.btn_male:
			// Dismissing comes first, so the dialog is already closing when chooseSex runs.
			dismiss();
			if (mCallBack != null) {
				mCallBack.chooseSex(1);
			}
			break;
		case R.id.btn_female:
			dismiss();
			if (mCallBack != null) {
				mCallBack.chooseSex(2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Null until setCallBack is called; a choice then only closes the dialog.
	 */
	CallBack mCallBack;

	public void setCallBack(CallBack cb) {
		this.mCallBack = cb;
	}

	public interface CallBack {

		/**
		 * sex is 1 for male and 2 for female; no other value is sent.
		 */
		void chooseSex(int sex);
	}

}

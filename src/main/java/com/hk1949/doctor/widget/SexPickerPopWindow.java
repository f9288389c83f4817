/*
 * Shows a full-width, focusable popup from popup_wheel_sex_picker with male, female and cancel
 * buttons, all routed to onClick. Picking a sex dismisses the popup and then reports 1 for male or
 * 2 for female to the callback. Cancel just dismisses. The callback is optional; with none set, a
 * choice still closes the popup.
 */
package com.hk1949.doctor.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.hk1949.doctor.R;

public class SexPickerPopWindow extends PopupWindow implements
		View.OnClickListener {

	private LayoutInflater mInflater;
	private View sexView;
	private Context context;
	private Button btnMale;
	private Button btnFemale;
	Button btnCancel;
	Button btnConfirm;

	public SexPickerPopWindow(Context context) {
		this.context = context;
		initWindow();
	}

	private void initWindow() {
		mInflater = LayoutInflater.from(context);
		sexView = mInflater.inflate(R.layout.popup_wheel_sex_picker, null);
		btnMale = (Button) sexView.findViewById(R.id.btn_male);
		btnFemale = (Button) sexView.findViewById(R.id.btn_female);
		btnCancel = (Button) sexView.findViewById(R.id.btn_cancel);
		// initWheel sets the content and the cancel listener, and setListeners wires the two
		// choice buttons; both use the views found just above.
		initWheel();
		setListeners();
	}

	private void initWheel() {
		setContentView(sexView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		 setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
		// A non-null background together with setFocusable lets the popup close on outside touches
		// and the back key.
		setBackgroundDrawable(dw);
		setFocusable(true);
		btnCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_male:
			// Closes first and then reports; the callback receives 1 here and 2 for female.
			dismiss();
			if (mCallback != null) {
				mCallback.chooseSex(1);
			}
			break;
		case R.id.btn_female:
			dismiss();
			if (mCallback != null) {
				mCallback.chooseSex(2);
			}
			break;
		default:
			break;
		}

	}

	private void setListeners() {
		btnMale.setOnClickListener(this);
		btnFemale.setOnClickListener(this);
	}

	/**
	 * Null until setCallBack is called; choices are then only dismissals.
	 */
	Callback mCallback;

	public void setCallBack(Callback callback) {
		this.mCallback = callback;
	}

	public interface Callback {
		void chooseSex(int sex);
	}
}

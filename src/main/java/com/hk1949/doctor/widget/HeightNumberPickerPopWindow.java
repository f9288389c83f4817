/*
 * Shows a cyclic wheel of whole numbers from 50 to 250 in a popup, starting at the number given to
 * the constructor. The buttons report only that the choice was confirmed or cancelled, and the
 * caller then reads the picked value with getNumber. When a callback is set, the popup does not
 * dismiss itself.
 */
package com.hk1949.doctor.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.Logger;

public class HeightNumberPickerPopWindow extends PopupWindow implements
		View.OnClickListener {
	private Context context;
	private LayoutInflater mInflater;
	private View heightView;
	private WheelView numView1;
	Button btnCancel;
	Button btnConfirm;
	boolean isChooseEndTime;
	boolean dayMode;
	int number;

	Callback mCallback;

	public interface Callback {
		public void yes();

		public void cancel();
	}

	public void setCallBack(Callback callback) {
		this.mCallback = callback;
	}


	public HeightNumberPickerPopWindow(Context context, int number) {
		this.context = context;
		this.number = number;
		initWindow();
	}

	private void initWindow() {
		mInflater = LayoutInflater.from(context);
		heightView = mInflater.inflate(R.layout.wheel_number_picker, null);
		numView1 = (WheelView) heightView.findViewById(R.id.numView1);
		btnCancel = (Button) heightView.findViewById(R.id.btn_cancel);
		btnConfirm = (Button) heightView.findViewById(R.id.btn_yes);
		initWheel();
	}

	public static class NumberPickBean implements Cloneable {
		public int number;
	}

	private void initWheel() {
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				context, 50, 250, 1, "%02d");
		numericWheelAdapter1.setLabel("");
		numView1.setViewAdapter(numericWheelAdapter1);
		// Cyclic, so scrolling past 250 wraps back round to 50.
		numView1.setCyclic(true);
		numView1.setVisibleItems(7);
		numView1.addScrollingListener(scrollListener);

		Logger.e("rose", "--heightPopWindow number value--" + number);
		// Wheel items start at 50
		numView1.setCurrentItem(number - 50);


		setContentView(heightView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		setBackgroundDrawable(dw);

		btnCancel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
	}

	public NumberPickBean getNumber() {
		NumberPickBean bean = new NumberPickBean();

		// Reverses the offset used at setup, so item 120 gives back 170.
		int num01 = numView1.getCurrentItem() + 50;
		bean.number = num01;

		Logger.e("rose", "-getNumber()-bean.number--" + bean.number);
		return bean;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			if (mCallback != null) {
				mCallback.cancel();
			} else {
				dismiss();
			}
			break;
		case R.id.btn_yes:
			// yes() carries no value, so its handler must call getNumber to learn the choice.
			if (mCallback != null) {
				mCallback.yes();
			} else {
				dismiss();
			}
			break;
		default:
			break;
		}
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {

		}

		public void onScrollingFinished(WheelView wheel) {

		}
	};
}

/*
 * A popup holding one cyclic wheel of the numbers 1 to 1000, with cancel and confirm buttons. The
 * constructor inflates the layout and initWheel configures the wheel to start at the given number.
 * initWheel also makes the window full width, wrap height, focusable and white-backed. getNumber
 * reads the selection back. The buttons hand control to the Callback, or simply dismiss the popup
 * when no callback is set.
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

import java.util.Calendar;
import java.util.Date;

public class NumberPickerPopWindow extends PopupWindow implements View.OnClickListener {
	private Context context;
	private LayoutInflater mInflater;
	private WheelView numView1;
	Button btn_cancel, btn_yes;
	private Date date;
	private View dateView;
	int number;

	private String startTime;
	private int curYear, curMonth;

	boolean dayMode;
	boolean isChooseEndTime;

	Callback mCallback;

	public NumberPickerPopWindow(Context context, int number) {
		this.context = context;
		this.number = number;
		initWindow();
	}

	private void initWindow() {
		mInflater = LayoutInflater.from(context);
		dateView = mInflater.inflate(R.layout.wheel_number_picker, null);
		numView1 = (WheelView) dateView.findViewById(R.id.numView1);
		btn_cancel = (Button) dateView.findViewById(R.id.btn_cancel);
		btn_yes = (Button) dateView.findViewById(R.id.btn_yes);
		initWheel();
	}

	private void initWheel() {
		Calendar calendar = Calendar.getInstance();
		curYear = calendar.get(Calendar.YEAR);
		curMonth = calendar.get(Calendar.MONTH) + 1;

		// Covers 1 to 1000 in steps of 1, each formatted with "%02d", so 7 shows as "07" and 150
		// as "150".
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(context, 1, 1000, 1, "%02d");
		numericWheelAdapter1.setLabel("");
		numView1.setViewAdapter(numericWheelAdapter1);

		// Cyclic, so scrolling past 1000 wraps around to 1.
		numView1.setCyclic(true);
		numView1.setVisibleItems(7);
		numView1.addScrollingListener(scrollListener);
		// Wheel indexes are zero-based while the values start at 1, so number 5 selects index 4.
		numView1.setCurrentItem(number - 1);
		setContentView(dateView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 实例化一个白色的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		this.setFocusable(true);
		btn_cancel.setOnClickListener(this);
		btn_yes.setOnClickListener(this);

	}

	public static class NumberPickBean implements Cloneable {
		public int number;
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
		}
	};

	/**
	 * Builds a new bean on each call; +1 undoes the zero-based index, so index 9 gives 10.
	 */
	public NumberPickBean getNumber() {
		NumberPickBean bean = new NumberPickBean();
		bean.number = numView1.getCurrentItem() + 1;
		return bean;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			// When a callback is set the popup is not dismissed here, so the callback has to close
			// it.
			if (mCallback != null) {
				mCallback.cancel();
			} else {
				this.dismiss();
			}
			break;
		case R.id.btn_yes:
			if (mCallback != null) {
				mCallback.yes();
			} else {
				this.dismiss();
			}
			break;
		default:
			break;
		}
	}

	public void setCallBack(Callback callback) {
		this.mCallback = callback;
	}

	public interface Callback {
		void cancel();

		void yes();
	}
}

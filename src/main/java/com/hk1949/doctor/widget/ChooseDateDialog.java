/*
 * Shows a three-wheel date picker for year, month and day, and reports the chosen values as
 * strings. initDatas fills the year and month arrays. initDay rebuilds the day array for a given
 * year and month. The shared scroll listener calls initDay whenever the year or month wheel stops,
 * so the day wheel always matches the month shown. On confirm, MyListeners reads each wheel's
 * current index into the three arrays and passes the strings to the registered
 * OnDataChangedListener.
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

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.AbstractWheelTextAdapter;
import com.hk1949.doctor.R;

import java.util.Calendar;

/**
 * 
 * 时间选择对话框
 * 
 * 
 */
public class ChooseDateDialog extends Dialog {

	private Context mContext;
	private LayoutInflater inflater;
	private Button btn_no, btn_yes;
	private WheelView wheelview1, wheelview2, wheelview3;
	private OnDataChangedListener mOnDataChangedListener;
	/**
	 * Shared by the adapters and listeners: years runs newest first, months holds "1" to "12", and
	 * days is replaced each time initDay runs.
	 */
	String[] years, months, days;

	public ChooseDateDialog(Context context) {
		super(context, R.style.dialog_warn);
		this.mContext = context;
		// initView must run before initDatas, because initDay reads and updates wheelview3, which
		// initView looks up.
		initView();
		initDatas();
	}

	private void initDatas() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Index i holds the current year minus i, so index 0 is this year and index 29 is 29 years
		// back.
		years = new String[30];
		for (int i = 0; i < 30; i++) {
			years[i] = String.valueOf(year);
			year--;
		}
		months = new String[12];
		for (int i = 0; i < 12; i++) {
			months[i] = String.valueOf(i + 1);
		}
		// After the loop, year has been decremented 30 times, but month 1 always gives 31 days, so
		// the day wheel starts with 31 entries whatever that year is.
		initDay(year, 1);
	}
	
	private void publicDisplay() {
		WindowManager windowManager = getWindow().getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams p = getWindow().getAttributes(); 
        // Sizes the dialog to 90% of the display width; for example, a 1080 px wide screen gives
        // 972 px.
        p.width = (int) (dm.widthPixels * 0.90); 
		getWindow().setAttributes(p);
	}

	private void initView() {
		inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.dialog_choose_double, null);
		setContentView(view, new WindowManager.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		publicDisplay();
		btn_no = (Button) view.findViewById(R.id.btn_no);
		btn_yes = (Button) view.findViewById(R.id.btn_yes);

		// Both buttons share one click handling, which branches on the clicked view's id.
		btn_no.setOnClickListener(new MyListeners());
		btn_yes.setOnClickListener(new MyListeners());
		initWheel(view);
	}

	private void initWheel(View view) {
		wheelview1 = (WheelView) view.findViewById(R.id.wheelview1);
		wheelview2 = (WheelView) view.findViewById(R.id.wheelview2);
		wheelview3 = (WheelView) view.findViewById(R.id.wheelview3);
		wheelview1.setViewAdapter(new WheelViewAdapter1(mContext));
		wheelview2.setViewAdapter(new WheelViewAdapter2(mContext));
		wheelview3.setViewAdapter(new WheelViewAdapter3(mContext));
		// Only the year and month wheels get the listener, because only they change how many days
		// exist.
		wheelview1.addScrollingListener(scrollListener);
		wheelview2.addScrollingListener(scrollListener);
	}
	
	private void initWheel2(View view) {
		wheelview1 = (WheelView) view.findViewById(R.id.wheelview1);
		wheelview2 = (WheelView) view.findViewById(R.id.wheelview2);
		wheelview3 = (WheelView) view.findViewById(R.id.wheelview3);
		wheelview1.setViewAdapter(new WheelViewAdapter1(mContext));
		wheelview2.setViewAdapter(new WheelViewAdapter2(mContext));
		wheelview3.setViewAdapter(new WheelViewAdapter3(mContext));
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		
		@Override
		public void onScrollingStarted(WheelView wheel) {
			
		}
		
		@Override
		public void onScrollingFinished(WheelView wheel) {
			// The wheel indices line up with the string arrays, so the selected labels are parsed
			// back to numbers for getDay.
			int n_year = Integer.parseInt(years[wheelview1.getCurrentItem()]);
			int n_month = Integer.parseInt(months[wheelview2.getCurrentItem()]);
			initDay(n_year, n_month);
		}
		
	};
	
	/**
	 * Cancel only closes the dialog. Confirm closes it and then reports the selected labels. If no
	 * listener is set, confirm just closes.
	 */
	private final class MyListeners implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_no:
				if (isShowing()) {
					dismiss();
				}
				break;
			case R.id.btn_yes:
				if (isShowing()) {
					dismiss();
				}

				if (mOnDataChangedListener != null) {
					// Values are read after dismiss; the wheels keep their current items, so the
					// reported strings are the ones that were on screen.
					mOnDataChangedListener.onDataChanged(years[wheelview1.getCurrentItem()], months[wheelview2.getCurrentItem()], 
							days[wheelview3.getCurrentItem()]);
				}
			break;

			default:
				break;
			}

		}

	}

	/**
	 * Each adapter reads its array field on every call, so a newly installed adapter sees whatever
	 * array initDay last assigned.
	 */
	private class WheelViewAdapter1 extends AbstractWheelTextAdapter {

		protected WheelViewAdapter1(Context context) {
			super(context);
			setTextSize(17);
			setTextColor(Color.parseColor("#333333"));
		}

		@Override
		public int getItemsCount() {
			return years.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return years[index];
		}
	}
	
	private class WheelViewAdapter2 extends AbstractWheelTextAdapter {

		protected WheelViewAdapter2(Context context) {
			super(context);
			setTextSize(17);
			setTextColor(Color.parseColor("#333333"));
		}

		@Override
		public int getItemsCount() {
			return months.length;
		}

		@Override
		protected CharSequence getItemText(int pos) {
			return months[pos];
		}
	}
	
	private class WheelViewAdapter3 extends AbstractWheelTextAdapter {

		protected WheelViewAdapter3(Context context) {
			super(context);
			setTextSize(17);
			setTextColor(Color.parseColor("#333333"));
		}

		@Override
		public int getItemsCount() {
			return days.length;
		}

		@Override
		protected CharSequence getItemText(int pos) {
			return days[pos];
		}
	}

	/**
	 * Receives the chosen year, month and day as the display strings from the wheels, not as
	 * numbers.
	 */
	public interface OnDataChangedListener {
		void onDataChanged(String year, String month, String day);
	}

	public void setOnDataChangedListener(OnDataChangedListener mListener) {
		mOnDataChangedListener = mListener;
	}

	/**
	 * Builds days as "1" to the month length, pulls the day wheel back into range, and then
	 * installs a fresh adapter so the wheel asks for the new count.
	 */
	private void initDay(int arg1, int arg2) {
		int day = getDay(arg1, arg2);
		days = new String[day];
		for (int i = 1; i <= day; i++) {
			days[i-1] = String.valueOf(i);
		}
		// If day 31 (index 30) was selected and the month changes to one with 30 days, the wheel
		// moves to index 29, which is day 30.
		if (wheelview3.getCurrentItem() > day - 1) {
			wheelview3.setCurrentItem(day-1, true);
		}
		wheelview3.setViewAdapter(new WheelViewAdapter3(mContext));
	
	}

	/**
	 * Returns 31 for months 1, 3, 5, 7, 8, 10 and 12, and 28 or 29 for month 2. Any other value,
	 * including 4, 6, 9, 11 or one out of range, gives 30.
	 */
	private int getDay(int year, int month) {
		int day = 30;
		boolean flag = false;
		// February counts as 29 days whenever the year is divisible by 4, with no other check; a
		// year with remainder 1, 2 or 3 gives 28.
		switch (year % 4) {
		case 0:
			flag = true;
			break;
		default:
			flag = false;
			break;
		}
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			day = 31;
			break;
		case 2:
			day = flag ? 29 : 28;
			break;
		default:
			day = 30;
			break;
		}
		return day;
	}

}

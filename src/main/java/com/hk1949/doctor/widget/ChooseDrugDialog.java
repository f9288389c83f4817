/*
 * Shows three wheels built from caller-supplied string arrays, such as drug names, quantities and
 * units. On confirm it reports the selected positions as indices. The constructor stores the
 * arrays and calls initView, which inflates the layout, sizes the window and attaches one adapter
 * per wheel. Each adapter reads its array at display time. The confirm handler closes the dialog
 * and then sends the three current item indices to OnDataChangedListener, so the caller maps them
 * back to its own arrays.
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

import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.AbstractWheelTextAdapter;
import com.hk1949.doctor.R;

/**
 * 
 * 药品选择对话框
 * 
 * 
 */
public class ChooseDrugDialog extends Dialog {

	private Context mContext;
	private LayoutInflater inflater;
	private Button btn_no, btn_yes;
	private WheelView wheelview1, wheelview2, wheelview3;
	private OnDataChangedListener mOnDataChangedListener;
	/**
	 * These arrays are stored without copying. They must be non-null before initView runs, because
	 * the adapters read their lengths.
	 */
	private String[] drugs;
	private String[] nums;
	private String[] units;
	
	public ChooseDrugDialog(Context context, int theme, String[] drugs, String[] nums, String[] units) {
		super(context, theme);
		this.drugs = drugs;
		this.nums = nums;
		this.units = units;
		this.mContext = context;
		// Arrays are assigned before initView so the wheel adapters have data when they are
		// attached.
		initView();
	}
	
	private void publicDisplay() {
		WindowManager windowManager = getWindow().getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams p = getWindow().getAttributes(); 
        // Sizes the dialog to 90% of the display width; for example, a 720 px wide screen gives
        // 648 px.
        p.width = (int) (dm.widthPixels * 0.90); 
		getWindow().setAttributes(p);
	}
	
	private void initViewThree() {
		inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.dialog_choose_three, null);
		setContentView(view, new WindowManager.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		publicDisplay();
		btn_no = (Button) view.findViewById(R.id.btn_no);
		btn_yes = (Button) view.findViewById(R.id.btn_yes);

		btn_no.setOnClickListener(new MyListeners2());
		btn_yes.setOnClickListener(new MyListeners2());
		initWheel2(view);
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

		btn_no.setOnClickListener(new MyListeners());
		btn_yes.setOnClickListener(new MyListeners());
		initWheel(view);
	}

	/**
	 * Each wheel is bound to one array in order: wheelview1 to drugs, wheelview2 to nums and
	 * wheelview3 to units.
	 */
	private void initWheel(View view) {
		wheelview1 = (WheelView) view.findViewById(R.id.wheelview1);
		wheelview2 = (WheelView) view.findViewById(R.id.wheelview2);
		wheelview3 = (WheelView) view.findViewById(R.id.wheelview3);
		wheelview1.setViewAdapter(new WheelViewAdapter1(mContext));
		wheelview2.setViewAdapter(new WheelViewAdapter2(mContext));
		wheelview3.setViewAdapter(new WheelViewAdapter3(mContext));
	}
	
	private void initWheel2(View view) {
		wheelview1 = (WheelView) view.findViewById(R.id.wheelview1);
		wheelview2 = (WheelView) view.findViewById(R.id.wheelview2);
		wheelview3 = (WheelView) view.findViewById(R.id.wheelview3);
		wheelview1.setViewAdapter(new WheelViewAdapter1(mContext));
		wheelview2.setViewAdapter(new WheelViewAdapter2(mContext));
		wheelview3.setViewAdapter(new WheelViewAdapter3(mContext));
	}
	
	/**
	 * Cancel only closes the dialog; confirm closes it and, if a listener is set, reports the
	 * three selections.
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
					// Passes positions, not labels; for example, index 2 on wheelview1 means
					// drugs[2].
					mOnDataChangedListener.onDataChanged(wheelview1.getCurrentItem(), 
							wheelview2.getCurrentItem(), 
							wheelview3.getCurrentItem());
				}
			break;

			default:
				break;
			}

		}

	}
	
	private final class MyListeners2 implements View.OnClickListener {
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
					mOnDataChangedListener.onDataChanged(wheelview1.getCurrentItem(),
							wheelview2.getCurrentItem(), wheelview3.getCurrentItem());
				}
			break;

			default:
				break;
			}

		}

	}

	/**
	 * Each adapter draws its entries at size 17 in a dark grey and returns the array length as its
	 * item count.
	 */
	private class WheelViewAdapter1 extends AbstractWheelTextAdapter {

		protected WheelViewAdapter1(Context context) {
			super(context);
			setTextSize(17);
			setTextColor(Color.parseColor("#333333"));
		}

		@Override
		public int getItemsCount() {
			return drugs.length;
		}

		@Override
		protected CharSequence getItemText(int index) {
			return drugs[index];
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
			return nums.length;
		}

		@Override
		protected CharSequence getItemText(int pos) {
			return nums[pos];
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
			return units.length;
		}

		@Override
		protected CharSequence getItemText(int pos) {
			return units[pos];
		}
	}

	/**
	 * Implementers must supply both overloads; the confirm handler in initView's path calls the
	 * three-index form.
	 */
	public interface OnDataChangedListener {
		void onDataChanged(int arg1, int arg2, int arg3);
		void onDataChanged(int arg1, int arg2);
	}

	public void setOnDataChangedListener(OnDataChangedListener mListener) {
		// Only one listener is kept; a later call replaces the earlier one, and null turns
		// reporting off.
		mOnDataChangedListener = mListener;
	}

	
}

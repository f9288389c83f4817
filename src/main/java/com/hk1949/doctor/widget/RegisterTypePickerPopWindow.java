/*
 * Shows a full-width, focusable popup with a list of registration types read from
 * AddCureArrangeActivity.types, plus cancel and confirm buttons. Tapping a row hands its index to
 * the registered callback and then closes the popup; without a callback, row taps do nothing.
 * Cancel passes control to the callback's cancel and leaves dismissing to it, and dismisses
 * directly only when no callback is set. Confirm closes the popup only when no callback is set.
 */
package com.hk1949.doctor.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.mine.activity.AddCureArrangeActivity;

public class RegisterTypePickerPopWindow extends PopupWindow implements
		View.OnClickListener {

	private LayoutInflater mInflater;
	private View dateView;
	private Context context;
	ListView listview;
	Button btn_cancel,btn_yes;
	public RegisterTypePickerPopWindow(Context context) {
		this.context = context;
		// Everything is built here, so the popup is ready to show as soon as the constructor
		// returns.
		initWindow();
	}

	private void initWindow() {
		mInflater = LayoutInflater.from(context);
		dateView = mInflater.inflate(R.layout.register_type_picker, null);
		listview = (ListView) dateView.findViewById(R.id.listview);
		btn_cancel = (Button) dateView.findViewById(R.id.btn_cancel);
		btn_yes = (Button) dateView.findViewById(R.id.btn_yes);
		initViews();
	}

	private void initViews() {
		
		listview.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				// A new row is inflated on every call and convertView is not used, so each row
				// gets its own click listener tied to its position.
				View view = LayoutInflater.from(context).inflate(R.layout.single_textview, null);
				TextView textView = (TextView) view.findViewById(R.id.textView);
				textView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
				// position runs from 0 to types.length - 1, matching getCount below.
				textView.setText(AddCureArrangeActivity.types[position]);
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mCallback!=null){
							// The callback is told first and then the popup closes; with a null
							// callback the tap neither reports nor closes.
							mCallback.yes(position);
							dismiss();
						}
						
					}
				});
				return view;
			}
			
			@Override
			public long getItemId(int position) {
				// The adapter supplies no ids or items, so rows are identified only by position.
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				// The array is read when the list asks for its count, so its contents at that
				// moment decide how many rows appear.
				return AddCureArrangeActivity.types.length;
			}
		});
		setContentView(dateView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
		setBackgroundDrawable(dw);
		// With the background set above, focusable lets outside touches and the back key close the
		// popup.
		setFocusable(true);
		btn_cancel.setOnClickListener(this);
		btn_yes.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			if (mCallback != null) {
				// The popup stays open in this branch unless the callback dismisses it.
				mCallback.cancel();
			} else{
				dismiss();
			}
			
			break;
		case R.id.btn_yes:
			if (mCallback == null) {
				dismiss();
			}
			break;
		default:
			break;
		}

	}



	public static class NumberPickBean implements Cloneable{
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

	boolean isChooseEndTime;
	boolean dayMode;
	Callback mCallback;

	public void setCallBack(Callback callback) {
		this.mCallback = callback;
	}

	public interface Callback {
		public void cancel();
		/**
		 * Receives the zero-based index of the tapped row in types.
		 */
		public void yes(int position);
	}
}

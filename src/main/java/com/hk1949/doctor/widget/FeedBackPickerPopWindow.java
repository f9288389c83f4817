/*
 * Pops up a full-width list of the given strings and reports a tapped row by its index through
 * Callback.yes. The confirm button is hidden, so a choice is made only by tapping a row, while the
 * cancel button goes to Callback.cancel. When a callback is set, neither path dismisses the window
 * here, so the callback owner must do it; with no callback, both just dismiss.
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

public class FeedBackPickerPopWindow extends PopupWindow implements
		View.OnClickListener {
	private Context context;
	private LayoutInflater mInflater;
	private View dateView;
	Button btn_cancel;
	Button btn_yes;
	boolean isChooseEndTime;
	boolean dayMode;
	ListView listview;
	String[] types;

	Callback mCallback;

	public interface Callback {
		public void yes(int pos);

		public void cancel();
	}

	public void setCallBack(Callback callback) {
		this.mCallback = callback;
	}

	public FeedBackPickerPopWindow(Context context, String[] types) {
		this.context = context;
		this.types = types;
		initWindow();
	}

	private void initWindow() {
		mInflater = LayoutInflater.from(context);
		dateView = mInflater.inflate(R.layout.feedback_picker, null);
		btn_cancel = (Button) dateView.findViewById(R.id.btn_cancel);
		btn_yes = (Button) dateView.findViewById(R.id.btn_yes);
		listview = (ListView) dateView.findViewById(R.id.listview);
		btn_yes.setVisibility(View.GONE);
		initWheel();
	}

	private void initWheel() {
		listview.setAdapter(mAdapter);
		this.setContentView(dateView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		this.setBackgroundDrawable(dw);

		btn_cancel.setOnClickListener(this);
		btn_yes.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button is handled; a click on the hidden confirm button falls to default
		// and does nothing.
		switch (v.getId()) {
		case R.id.btn_cancel:
			if (mCallback != null) {
				mCallback.cancel();
			} else {
				dismiss();
			}
			break;
		default:
			break;
		}
	}

	private BaseAdapter mAdapter = new BaseAdapter() {

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Each row is inflated fresh and convertView is ignored, so no row is reused and its
			// click listener always belongs to this position.
			LayoutInflater mInflater = LayoutInflater.from(context);
			View itemView = mInflater.inflate(R.layout.single_textview, null);
			TextView textView = (TextView) itemView.findViewById(R.id.textView);
			textView.setGravity(Gravity.CENTER);
			// types must not be null; position stays below types.length because getCount returns
			// that length.
			textView.setText(types[position]);
			itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mCallback != null) {
						mCallback.yes(position);
					} else {
						dismiss();
					}
				}
			});
			return itemView;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null, so callers must look up the label in types by position instead.
			return null;
		}

		@Override
		public int getCount() {
			return types.length;
		}
	};

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		public void onScrollingStarted(WheelView wheel) {

		}

		public void onScrollingFinished(WheelView wheel) {

		}
	};

	public static class Bean implements Cloneable {
		public int index;
	}
}

/*
 * Shows a full-width popup list of reminder-time choices and passes the tapped one to
 * Callback.choose. The list is built once in the constructor from Item.texts, one Item per entry
 * with pos set to its index. That pos is also the key into the parallel Item.times array. Tapping
 * a row never dismisses the popup here, so the callback owner has to.
 */
package com.hk1949.doctor.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hk1949.doctor.R;

import java.util.ArrayList;

public class HintTimePicker extends PopupWindow{
	private Context context;
	private LayoutInflater mInflater;
	View rootView;
	MyAdapter mAdapter;
	ListView lv_hint_time;
	
	Callback mCallback;
	
	public interface Callback {
		public void choose(Item item);
	}
	
	ArrayList<Item> items = new ArrayList<HintTimePicker.Item>();

	public HintTimePicker(Context context, int initPos) {
		this.context = context;
		initWindow();
	}

	private void initWindow() {
		mInflater = LayoutInflater.from(context);
		rootView = mInflater.inflate(R.layout.hint_time_picker, null);
		lv_hint_time = (ListView) rootView.findViewById(R.id.lv_hint_time);
		
		initListView();
		
		setContentView(rootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
        setBackgroundDrawable(dw);
        setFocusable(true);
	}

	public static class Item {
		/**
		 * Static, so every picker shares these arrays; texts and times must keep the same length
		 * and order, since pos indexes both.
		 */
		public static String[] texts = {
			"不提醒", "活动开始前", "5分钟前", "10分钟前",
			"15分钟前", "30分钟前", "1小时前", "1天前", "2天前", "1周前"
		};
		// Minutes before the event, matching texts by index
		public static long[] times = {
			Long.MAX_VALUE, 0, 5, 10, 15, 30, 60, 1440, 2880, 10080
		};
		public String text;
		/**
		 * Index into texts and times; for example pos 6 maps to 60 in times, and pos 0 maps to
		 * Long.MAX_VALUE.
		 */
		public int pos;
	}
	
	private void initListView() {
		initDatas();
		mAdapter = new MyAdapter();
		lv_hint_time.setAdapter(mAdapter);
	}
	
	private void initDatas() {
		// Loops over texts only, so times needs at least as many entries for every pos to be a
		// valid index into it.
		for (int i = 0; i < Item.texts.length; i++) {
			Item item = new Item();
			item.pos = i;
			item.text = Item.texts[i];
			items.add(item);
		}
	}
	
	public void setCallBack(Callback callback) {
		this.mCallback = callback;
	}
	
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Item getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.single_textview, null);
				mViewHolder = new ViewHolder();
				mViewHolder.initViews(convertView);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			mViewHolder.textView.setText(getItem(position).text);
			mViewHolder.textView.setGravity(Gravity.CENTER);
			// Reset on each bind because recycled rows would otherwise keep the listener of an
			// earlier position; with no callback set, a tap does nothing.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mCallback != null) {
						mCallback.choose(getItem(position));
					}
				}
			});
			
			return convertView;
		}
		
		class ViewHolder {
			public TextView textView;
			public void initViews(View convertView) {
				textView = (TextView) convertView.findViewById(R.id.textView);
			}
		}
	}
}

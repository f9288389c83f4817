/*
 * Lays out a fixed list of 17 rows in two view types: positions divisible by 4 are date header
 * rows and the rest are alert rows. getView, getItemViewType and getViewTypeCount all apply the
 * same position % 4 rule. As a result, the list view hands each builder only a recycled view of
 * its own layout, and the tag cast in each builder matches. The bind methods initMonitorValue and
 * initDateValue write nothing, so rows show their layouts' own content.
 */
package com.hk1949.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.R;

import java.util.List;

public class ExceptionRemindByDateAdapter extends BaseListAdapter 
{
	public ExceptionRemindByDateAdapter(Context mContext, List datas) 
	{
		super(mContext, datas);
	}

	@Override
	public int getCount() 
	{
		// The count is fixed at 17, so positions 0, 4, 8, 12 and 16 are headers: five header rows
		// and twelve alert rows.
		return 17;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view;
		// This rule must match getItemViewType; otherwise a recycled header view could reach
		// getMonitorView and the cast of its tag to MonitorViewHolder would fail.
		if(position % 4 == 0)
		{
			view = getDateView(position, convertView, parent);
		}
		else
		{
			view = getMonitorView(position, convertView, parent);
		}
		return view;
	}
	
	private View getMonitorView(int position, View convertView, ViewGroup parent) 
	{
		MonitorViewHolder holder;
		if (convertView == null) 
		{
			holder = new MonitorViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_exception_remind, parent, false);
			holder.head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.user = (TextView) convertView.findViewById(R.id.tv_user);
			holder.exception = (TextView) convertView.findViewById(R.id.tv_exception);
			holder.status = (ImageView) convertView.findViewById(R.id.iv_status);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (MonitorViewHolder) convertView.getTag();
		}
		initMonitorValue(holder, position);
		return convertView;
	}
	
	private View getDateView(int position, View convertView, ViewGroup parent) 
	{
		DateViewHolder holder;
		if (convertView == null) 
		{
			holder = new DateViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_exception_remind_date, parent, false);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} 
		else
		{
			holder = (DateViewHolder) convertView.getTag();
		}
		initDateValue(holder, position);
		return convertView;
	}
	
	private void initMonitorValue(MonitorViewHolder holder, int position) 
	{
		
	}
	
	private void initDateValue(DateViewHolder holder, int position) 
	{
	}
	
	@Override
	public int getViewTypeCount() 
	{
		// Two types, matching the 0 and 1 returned by getItemViewType; the list view needs every
		// type to fall between 0 and this count minus one.
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) 
	{
		// Example: position 8 gives type 0, a header, and position 9 gives type 1, an alert row.
		return position % 4 == 0 ? 0 : 1;
	}

	private static class MonitorViewHolder 
	{
		ImageView head;
		TextView user;
		TextView exception;
		ImageView status;
		TextView date;
	}
	
	private static class DateViewHolder 
	{
		TextView date;
	}
}

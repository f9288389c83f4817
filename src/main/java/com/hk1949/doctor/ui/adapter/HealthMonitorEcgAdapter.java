/*
 * Shows ECG measurements grouped by calendar day, latest day first, with a date header row ahead
 * of each day's records. notifyDataSetChanged first rebuilds, from mDatas, a day-to-records map,
 * the header position of each day, and the flat row list mFormatedData. It then notifies
 * observers. getCount, view typing, binding and clicks all index that flat list, so it is only
 * current after a notify. Header rows are placeholder EcgMeasure objects whose only set field is
 * the day's start time. A clicked record row is handed to the registered listener.
 */
package com.hk1949.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.model.EcgMeasure;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.utils.CalendarUtil;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.doctor.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HealthMonitorEcgAdapter extends BaseListAdapter<EcgMeasure> 
{
	/**
	 * Compares in reverse, so the day map is ordered from the most recent day to the oldest.
	 */
	private Comparator<Long> mComparator = new Comparator<Long>() 
	{
		@Override
		public int compare(Long lhs, Long rhs)
		{
			return rhs.compareTo(lhs);
		}
	};
	
	/**
	 * Maps each start-of-day time to that day's records, kept in their mDatas order.
	 */
	private Map<Long, List<EcgMeasure>> mDateToEcgDataMap = new TreeMap<Long, List<EcgMeasure>>(mComparator);
	/**
	 * Holds each day's header row index; lookups go by value through containsValue, never by key.
	 */
	private Map<Long, Integer> mDateToPositionMap = new TreeMap<Long, Integer>();
	/**
	 * Flattened display rows: one header placeholder, then its day's records, repeated per day.
	 */
	private List<EcgMeasure> mFormatedData = new ArrayList<EcgMeasure>();
	
	private OnMonitorEcgEventListener mOnMonitorEcgEventListener;
	
	private enum DataType 
	{MEASURE_DATA, DATE}

	public HealthMonitorEcgAdapter(Context mContext, List datas) 
	{
		super(mContext, datas);
	}

	@Override
	public int getCount() 
	{
		return mFormatedData.size();
	}
	
	@Override
	public boolean isEnabled(int position) 
	{
		// A position found among the header indices is disabled, so date rows cannot be clicked or
		// selected.
		return mDateToPositionMap.containsValue(position) ? false : true;
	}
	
	public void setOnMonitorEcgEventListener(
			OnMonitorEcgEventListener onMonitorEcgEventListener) 
	{
		this.mOnMonitorEcgEventListener = onMonitorEcgEventListener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view;
		// The view type decides the builder, which keeps header and record layouts in separate
		// recycle pools so each tag cast matches.
		if(getItemViewType(position) == DataType.DATE.ordinal())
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_health_monitor_ecg, parent, false);
			holder.head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.user = (TextView) convertView.findViewById(R.id.tv_user);
			holder.exception = (TextView) convertView.findViewById(R.id.tv_exception);
			holder.result = (TextView) convertView.findViewById(R.id.tv_result);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (MonitorViewHolder) convertView.getTag();
		}
		initMonitorValue(holder, position);
		// A new listener is set on each bind, capturing the current position; a recycled row
		// therefore reports the record it now displays.
		initMonitorEvent(convertView, position);
		return convertView;
	}
	
	private void initMonitorEvent(View convertView, final int position) 
	{
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// When no listener is set, a click does nothing.
				if(mOnMonitorEcgEventListener != null)
				{
					mOnMonitorEcgEventListener.onClickEcgData(mFormatedData.get(position));
				}
			}
		});
	}

	private View getDateView(int position, View convertView, ViewGroup parent) 
	{
		DateViewHolder holder;
		if (convertView == null) 
		{
			holder = new DateViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_health_monitor_ecg_date, parent, false);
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
		EcgMeasure ecgMeasure = mFormatedData.get(position);
		
		// The measure time is shown as month, day, hour and minute; the header row carries the
		// year.
		holder.date.setText(DateUtil.getFormatDate(ecgMeasure.getMeasureDatetime(), "MM月dd日 HH:mm"));
		
		Person person = ecgMeasure.getPersonInfo();
		if (person != null) 
		{
			ImageLoader.displayImage(person.getPicPath(), holder.head, ImageLoader.getCommon(R.drawable.ic_head_default_patient));
			holder.user.setText(person.getPersonName());
		}
		else
		{
			// No person: a null path goes to the loader with the default-image options, and the
			// name is blanked.
			ImageLoader.displayImage(null, holder.head, ImageLoader.getCommon(R.drawable.ic_head_default_patient));
			holder.user.setText("");
		}
		
		// Exactly one of result and exception shows the description, depending on the exception
		// flag, and the other is emptied for recycled rows.
		if(!ecgMeasure.isExceptionSign())
		{
			holder.result.setText(ecgMeasure.getResultDescription());
			holder.exception.setText("");
		}
		else
		{
			holder.exception.setText(ecgMeasure.getResultDescription());
			holder.result.setText("");
		}
	}
	
	private void initDateValue(DateViewHolder holder, int position) 
	{
		// The placeholder's time is the day start, formatted with year, month and day.
		holder.date.setText(DateUtil.getFormatDate(mFormatedData.get(position).getMeasureDatetime(), "yyyy年MM月dd日"));
	}
	
	@Override
	public int getViewTypeCount() 
	{
		// One view type per DataType constant, so the ordinals 0 and 1 are both in range.
		return DataType.values().length;
	}
	
	@Override
	public int getItemViewType(int position) 
	{
		return mDateToPositionMap.containsValue(position) ? DataType.DATE.ordinal() : DataType.MEASURE_DATA.ordinal();
	}
	
	@Override
	public void notifyDataSetChanged() 
	{
		// The rows are rebuilt first so the superclass's notification finds count and types
		// already updated.
		showFormatData();
		super.notifyDataSetChanged();
	}
	
	private void showFormatData() 
	{
		// Both later steps read the day map, so it must be built before them.
		createDateToEcgDataMap();
		createDateToPositionMap();
		createFormatedDataList();
	}

	private void createDateToEcgDataMap() 
	{
		mDateToEcgDataMap.clear();
		
		for(int i = 0; i < mDatas.size(); i++)
		{
			EcgMeasure ecgMeasure = mDatas.get(i);
			// CalendarUtil reduces each time to its day start, so records from one day fall into
			// one list.
			long dayInMills = CalendarUtil.getBeginOfDayInMills(ecgMeasure.getMeasureDatetime());
			List<EcgMeasure> ecgMeasuresByDate = mDateToEcgDataMap.get(dayInMills);
			if(ecgMeasuresByDate == null)
			{
				ecgMeasuresByDate = new ArrayList<EcgMeasure>();
				mDateToEcgDataMap.put(dayInMills, ecgMeasuresByDate);
			}
			ecgMeasuresByDate.add(ecgMeasure);
		}
	}
	
	// Each day takes one header row followed by its measures
	private void createDateToPositionMap() 
	{
		mDateToPositionMap.clear();
		int nextIndex = 0;
		for(Map.Entry<Long, List<EcgMeasure>> entry : mDateToEcgDataMap.entrySet())
		{
			mDateToPositionMap.put(entry.getKey(), nextIndex);
			// Each day takes its records plus one header. Example: sizes 1 and 4 place headers at
			// 0 and 2, giving 7 rows.
			nextIndex += entry.getValue().size()+1;
		}
	}
	
	private void createFormatedDataList() 
	{
		mFormatedData.clear();
		for(Map.Entry<Long, List<EcgMeasure>> entry : mDateToEcgDataMap.entrySet())
		{
			// A new placeholder per day whose measure time is the day key, read by initDateValue.
			EcgMeasure ecgMeasure = new EcgMeasure();
			ecgMeasure.setMeasureDatetime(entry.getKey());
			mFormatedData.add(ecgMeasure);
			
			mFormatedData.addAll(entry.getValue());
		}
	}

	private static class MonitorViewHolder 
	{
		ImageView head;
		TextView user;
		TextView exception;
		TextView result;
		TextView date;
	}
	
	private static class DateViewHolder 
	{
		TextView date;
	}
	
	/**
	 * Callback for a clicked record row, given the actual EcgMeasure; header rows never call it.
	 */
	public interface OnMonitorEcgEventListener
	{
		void onClickEcgData(EcgMeasure ecgMeasure);
	}
}

/*
 * Shows BMI measurements grouped by calendar day, newest day first, with a date header row before
 * each day's measures. notifyDataSetChanged rebuilds three structures from mDatas in order: a
 * day-to-measures map, a day-to-header-position map, and the flat row list mFormatedData.
 * getCount, getView and the click handler read only that flat list, so the data must be renotified
 * after any change to mDatas. Header rows are placeholder BmiMeasure objects that carry only the
 * day's start time. A position is a header exactly when it appears as a value in the position map.
 */
package com.hk1949.doctor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.model.BmiMeasure;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.utils.CalendarUtil;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.doctor.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HealthMonitorBmiAdapter extends BaseListAdapter<BmiMeasure> {
	/**
	 * Reverses the natural Long order so the TreeMap iterates days from latest to earliest.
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
	 * Keys are start-of-day millis; within one day, measures keep the order they have in mDatas.
	 */
	private Map<Long, List<BmiMeasure>> mDateToEcgDataMap = new TreeMap<Long, List<BmiMeasure>>(mComparator);
	/**
	 * Keyed in natural day order, but only its values, the header row positions, are queried.
	 */
	private Map<Long, Integer> mDateToPositionMap = new TreeMap<Long, Integer>();
	/**
	 * Rows as displayed: for each day, the header placeholder followed by that day's measures.
	 */
	private List<BmiMeasure> mFormatedData = new ArrayList<BmiMeasure>();
	
	private OnMonitorBmiEventListener mOnMonitorBmiEventListener;
	
	private enum DataType 
	{MEASURE_DATA, DATE}

	public HealthMonitorBmiAdapter(Context mContext, List datas) 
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
		// Header rows are disabled so they take no clicks or selection; containsValue scans every
		// value, so each check is linear in the number of days.
		return mDateToPositionMap.containsValue(position) ? false : true;
	}
	
	public void setOnMonitorBmiEventListener(
			OnMonitorBmiEventListener onMonitorBmiEventListener) 
	{
		this.mOnMonitorBmiEventListener = onMonitorBmiEventListener;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View view;
		// The type comes from the position map, so the list view only recycles a header view into
		// another header row.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_health_monitor_sugar, parent, false);
			holder.head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.user = (TextView) convertView.findViewById(R.id.tv_user);
			holder.exception = (TextView) convertView.findViewById(R.id.tv_exception);
			holder.tvResult = (TextView) convertView.findViewById(R.id.tv_result);
			holder.status = (ImageView) convertView.findViewById(R.id.iv_status);
			holder.date = (TextView) convertView.findViewById(R.id.tv_date);
			convertView.setTag(holder);
		} 
		else 
		{
			holder = (MonitorViewHolder) convertView.getTag();
		}
		initMonitorValue(holder, position);
		// The click listener is replaced on every bind, so a recycled row reports the position it
		// now shows, not the one it was inflated for.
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
				// With no listener registered, clicks are ignored.
				if(mOnMonitorBmiEventListener != null)
				{
					mOnMonitorBmiEventListener.onClickBmiData(mFormatedData.get(position));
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.lv_health_monitor_sugar_date, parent, false);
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
		BmiMeasure bmiMeasure = mFormatedData.get(position);
		
		// A normal measure's description goes to the result view and an abnormal one's to the
		// exception view. The other view is cleared so a recycled row keeps no old text.
		if(!bmiMeasure.isExceptionSign())
		{
			holder.tvResult.setText(bmiMeasure.getResultDescription());
			holder.exception.setText("");
		}
		else
		{
			holder.exception.setText(bmiMeasure.getResultDescription());
			holder.tvResult.setText("");
		}
		
		holder.date.setText(DateUtil.getFormatDate(bmiMeasure.getMeasureDatetime(), "MM月dd日 HH:mm"));
		
		Person person = bmiMeasure.getPersonInfo();
		if (person != null) 
		{
			ImageLoader.displayImage(person.getPicPath(), holder.head, ImageLoader.getCommon(R.drawable.ic_head_default_patient));
			holder.user.setText(person.getPersonName());
		}
		else
		{
			// Without a person, the loader gets a null path with the same default-image options,
			// and the name is cleared.
			ImageLoader.displayImage(null, holder.head, ImageLoader.getCommon(R.drawable.ic_head_default_patient));
			holder.user.setText("");
		}
		
	}
	
	private void initDateValue(DateViewHolder holder, int position) 
	{
		// A header shows its placeholder's time, the start of the day, as year, month and day.
		holder.date.setText(DateUtil.getFormatDate(mFormatedData.get(position).getMeasureDatetime(), "yyyy年MM月dd日"));
	}
	
	@Override
	public int getViewTypeCount() 
	{
		// Two types by enum ordinal: MEASURE_DATA is 0 and DATE is 1.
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
		// The rows are rebuilt before the superclass notifies observers, so getCount and
		// getItemViewType already reflect the new data when the list view queries them again.
		showFormatData();
		super.notifyDataSetChanged();
	}
	
	private void showFormatData() 
	{
		// The order matters: both later steps iterate the day map built in this first step.
		createDateToEcgDataMap();
		createDateToPositionMap();
		createFormatedDataList();
	}

	private void createDateToEcgDataMap() 
	{
		mDateToEcgDataMap.clear();
		
		for(int i = 0; i < mDatas.size(); i++)
		{
			BmiMeasure ecgMeasure = mDatas.get(i);
			// Measures taken on the same day share one key, the day's beginning in millis from
			// CalendarUtil.
			long dayInMills = CalendarUtil.getBeginOfDayInMills(ecgMeasure.getMeasureDatetime());
			List<BmiMeasure> pressureMeasures = mDateToEcgDataMap.get(dayInMills);
			if(pressureMeasures == null)
			{
				pressureMeasures = new ArrayList<BmiMeasure>();
				mDateToEcgDataMap.put(dayInMills, pressureMeasures);
			}
			pressureMeasures.add(ecgMeasure);
		}
	}
	
	// Each day takes one header row followed by its measures
	private void createDateToPositionMap() 
	{
		mDateToPositionMap.clear();
		int nextIndex = 0;
		for(Map.Entry<Long, List<BmiMeasure>> entry : mDateToEcgDataMap.entrySet())
		{
			mDateToPositionMap.put(entry.getKey(), nextIndex);
			// Example: days holding 3 and 2 measures get header positions 0 and 4, for 7 rows in
			// all.
			nextIndex += entry.getValue().size()+1;
		}
	}
	
	private void createFormatedDataList() 
	{
		mFormatedData.clear();
		for(Map.Entry<Long, List<BmiMeasure>> entry : mDateToEcgDataMap.entrySet())
		{
			// The header placeholder has only its measure time set, to the day's start, which
			// initDateValue reads.
			BmiMeasure pressureMeasure = new BmiMeasure();
			pressureMeasure.setMeasureDatetime(entry.getKey());
			mFormatedData.add(pressureMeasure);
			
			mFormatedData.addAll(entry.getValue());
		}
	}

	private static class MonitorViewHolder 
	{
		ImageView head;
		TextView user;
		TextView exception;
		TextView tvResult;
		ImageView status;
		TextView date;
	}
	
	private static class DateViewHolder 
	{
		TextView date;
	}
	
	/**
	 * Receives the real BmiMeasure behind a clicked measure row; header rows set no click listener
	 * and report nothing.
	 */
	public interface OnMonitorBmiEventListener
	{
		void onClickBmiData(BmiMeasure bmiMeasure);
	}
}

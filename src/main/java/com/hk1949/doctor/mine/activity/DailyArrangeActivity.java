/*
 * Shows a calendar covering one year before and one year after today; picking a date opens
 * DailyArrangeDetailActivity for that day. The add button opens the event editor. The activity is
 * registered on the default EventBus for its lifetime, and each posted RefreshEvent makes the
 * calendar redraw.
 */
package com.hk1949.doctor.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.mine.dailyarrage.Event;
import com.hk1949.doctor.mine.dailyarrage.RefreshEvent;
import com.squareup.timessquare.CalendarPickerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 日程安排界面
 */
public class DailyArrangeActivity extends BaseActivity implements
		View.OnClickListener, CalendarPickerView.OnDateSelectedListener {

	private CalendarPickerView calendar;
	ArrayList<Event> mEvents;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the views exist; a RefreshEvent delivered in between would reach
		// onEventMainThread while calendar is still null.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_daity_arrange);
		setLeftImageButtonListener(finishActivity);
		setTitle("日程安排");
		initViews();
		initCalendar();
	}

	private void initCalendar() {
		// The range runs from now minus one year to now plus one year, so selectable dates span
		// about two years around today.
		final Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);

		Calendar lastYear = Calendar.getInstance();
		lastYear.add(Calendar.YEAR, -1);

		calendar.setOnDateSelectedListener(this);
		CalendarPickerView.FluentInitializer mFluentInitializer = calendar.init(lastYear.getTime(),
				nextYear.getTime(), false);
		calendar.validateAndUpdate();
		// Single selection with today preselected; only dates inside the initialised range can be
		// selected.
		mFluentInitializer.inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(
				new Date());
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops RefreshEvent delivery to a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	private void initViews() {

		setRightImg(R.drawable.ic_add_white, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						AddOrEditDailyEventActivity.class);
				startActivity(intent);
			}
		});

		calendar = (CalendarPickerView) findViewById(R.id.calendar_view);

	}

	@Override
	public void onClick(View v) {

	}
	
	@Override
	public void onDateSelected(Date date) {
		Intent intent = new Intent(getActivity(),
				DailyArrangeDetailActivity.class);
		// The date travels as epoch milliseconds under the key "selected".
		intent.putExtra("selected", date.getTime());
		startActivity(intent);
	}

	@Override
	public void onDateUnselected(Date date) {

	}

	/**
	 * Called on the main thread for each posted RefreshEvent, so the calendar can be redrawn
	 * directly.
	 */
	public void onEventMainThread(RefreshEvent obj) {
		calendar.validateAndUpdate();
	}
}

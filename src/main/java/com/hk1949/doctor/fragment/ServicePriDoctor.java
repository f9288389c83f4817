/*
 * Shows the shared patient list from Patients.getPatients() in a ListView through an anonymous
 * BaseAdapter. onCreateView finds the ListView, onActivityCreated attaches the adapter, and
 * onResume calls notifyDataSetChanged so the rows re-read the shared list each time the fragment
 * comes back. Each row binds one Person's fields into a recycled item layout through a ViewHolder.
 * Tapping a row opens PatientDetailInfoActivity with that person passed as extras.
 */
package com.hk1949.doctor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.bean.Patients;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.patientdetail.PatientDetailInfoActivity;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.DensityUtil;
import com.hk1949.doctor.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi") public class ServicePriDoctor extends Fragment{
	ListView listview;
	/**
	 * Formats the service start and end times as a four-digit year, then month and day, joined by
	 * hyphens.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	private DataParser mDataParser = DataParserFactory.getDataParser();

	BaseAdapter mAdapter = new BaseAdapter() {
		@Override
		public int getCount() {
			// Reads the shared list on every call, so additions appear once notifyDataSetChanged
			// runs.
			return Patients.getPatients().size();
		}

		@Override
		public Person getItem(int position) {
			return Patients.getPatients().get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0. Clicks are handled by each row's own listener, not through
			// item ids.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			// A recycled row keeps its ViewHolder in the tag, so the findViewById lookups run once
			// per inflated row, not once per bind.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.private_doctor_list_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.initViews(convertView);
				convertView.setTag(mViewHolder);
			}else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// Declared final so the click listener below can capture the person bound to this row.
			final Person person = getItem(position);

			// Age counts whole years, so one is taken off until this year's birthday arrives. A
			// birth date still to come gives a negative value, which is shown as blank.
			int old = AgeUtil.getYears(person.getDateOfBirth());

			// Set to empty and never reassigned, so tv_lasttime is always cleared. Setting every
			// field on each bind also removes text left over from the row's previous person.
			String lastTime = "";

			// The last argument is 5 dp converted to pixels for the current screen density.
			ImageLoader.displayImage(person.getPicPath(), mViewHolder.getImageView(mViewHolder.iv_pic), ImageLoader.getCommon(R.drawable.default_wode_touxiang, R.drawable.default_wode_touxiang,
					R.drawable.default_wode_touxiang, (int)DensityUtil.fromDpToPx(5)));

			String userName;
			// A present name gets a trailing space before the length check. A four-character name
			// becomes 5 characters and is kept as is. A five-character name becomes 6 characters
			// and is cut to its first 5 followed by "... ".
			if (StringUtil.isNull(person.getPersonName())) {
				userName = "匿名";
			}else {
				userName = person.getPersonName() + " ";
			}
			if (userName.length() > 5) {
				userName = userName.substring(0, 5) + "... ";
			}
			mViewHolder.getTextView(mViewHolder.tv_name).setText(userName);
			mViewHolder.getTextView(mViewHolder.tv_gender).setText(!StringUtil.isNull(person.getSex()) ? person.getSex() + "" : "");
			mViewHolder.getTextView(mViewHolder.tv_age).setText(old>=0 ? old+ "岁 " : "");
			mViewHolder.getTextView(mViewHolder.tv_phone).setText(!StringUtil.isNull(person.getMobilephone()) ? person.getMobilephone(): "");
			mViewHolder.getTextView(mViewHolder.tv_lasttime).setText(!StringUtil.isNull(lastTime) ? lastTime: "");
			String charge = "¥"+ person.getCharge();
			mViewHolder.getTextView(mViewHolder.tv_money).setText(!StringUtil.isNull(charge) ? charge: "");

			// -1 in either date means no service period, so the field is blanked; otherwise both
			// timestamps are formatted as "start - end".
			if (person.getServiceEndDate() == -1 || person.getServiceStartDate() == -1) {
				mViewHolder.getTextView(mViewHolder.tv_service_time).setText("");
			}else {
				String serviceDuration = sdf.format(new Date(person.getServiceStartDate())) + " - " + sdf.format(new Date(person.getServiceEndDate()));
				mViewHolder.getTextView(mViewHolder.tv_service_time).setText(serviceDuration);
			}
			// The listener is replaced on each bind, so a recycled row opens the person it
			// currently shows.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(getActivity(),PatientDetailInfoActivity.class);
					intent.putExtra("personName", person.getPersonName());
					// The id is sent as a String, not a number.
					intent.putExtra("userId", person.getPersonIdNo()+"");
					intent.putExtra("userHead", person.getPicPath());
					intent.putExtra("person", person);
					getActivity().startActivity(intent);

				}
			});

			return convertView;
		}


		// Holds the row's views untyped. getTextView and getImageView cast them at use, so a
		// layout id pointing to a different view type throws ClassCastException there.
		class ViewHolder {
			View iv_pic;
			View tv_name;
			View tv_gender;
			View tv_age;
			View tv_phone;
			View tv_lasttime;
			View tv_money;
			View tv_service_time;

			public void initViews(View convertView) {
				iv_pic = convertView.findViewById(R.id.iv_pic);
				tv_name = convertView.findViewById(R.id.tv_name);
				tv_gender = convertView.findViewById(R.id.tv_gender);
				tv_age = convertView.findViewById(R.id.tv_age);
				tv_phone = convertView.findViewById(R.id.tv_phone);
				tv_lasttime = convertView.findViewById(R.id.tv_lasttime);
				tv_money = convertView.findViewById(R.id.tv_money);
				tv_service_time = convertView.findViewById(R.id.tv_service_time);
			}

			public TextView getTextView(View v) {
				return (TextView)v;
			}

			public ImageView getImageView(View v) {
				return (ImageView)v;
			}

		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.servicesirenyisheng,container,false);
		// listview must be set here because onActivityCreated, which runs after this, sets its
		// adapter.
		listview = (ListView) rootView.findViewById(R.id.listview);
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initRQs();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the rows on every resume, so changes made to the shared list while another
		// screen was shown appear on return.
		mAdapter.notifyDataSetChanged();
	}

	private void initRQs() {
		UserManager.getInstance(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is attached whenever the list exists, even if it is still empty. The null
		// check keeps getCount from reading a null list. If the list is null here, the ListView
		// has no adapter for the life of this view.
		if(Patients.getPatients() == null) {

		}else {
			listview.setAdapter(mAdapter);
		}
		
	}
}

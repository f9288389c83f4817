/*
 * Lets the user pick a hospital from a server list for a province and city, with recently picked
 * hospitals shown above the results. onCreate reads the area and service flags from the intent,
 * loads the cached history, builds the request proxy and views in that order, then asks for every
 * hospital with an empty search. Each typed character and each search-icon tap posts a new
 * request, and the parsed reply replaces hospitalLists. The adapter holds the same two list
 * objects, so clearing or filling them and then notifying the adapter is enough to redraw. A
 * tapped row is returned to the caller as the "hospital" extra, moved to the front of a history of
 * at most 10 entries, saved to the cache, and the screen finishes.
 */
package com.hk1949.doctor.followup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.City;
import com.hk1949.doctor.bean.HospitalHistory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.global.data.model.Hospital;
import com.hk1949.doctor.global.data.net.HospitalUrl;
import com.hk1949.doctor.utils.CacheUtil;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseHospitalActivity extends BaseActivity {

	private static final String HOSPITAL_HISTORY_CHACHE_NAME = "cache_hospital_history";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing string extras stay null and are still put into the request parameters.
		provinceCode = getIntent().getStringExtra("provinceCode");
		cityCode = getIntent().getStringExtra("cityCode");
		remoteMedicineSign = getIntent().getBooleanExtra("remoteMedicineSign",
				false);
		physicalServiceSign = getIntent().getBooleanExtra(
				"physicalServiceSign", false);
		flag = getIntent().getIntExtra("flag", -1);
		setContentView(R.layout.activity_choose_hospital);
		initData();
		initRQs();
		initViews();
		// rqHospital needs rq_hospital from initRQs, and its reply calls mHospitalListAdapter from
		// initViews, so both must run first.
		mode = 1;
		rqHospital("");
	}

	View layout_location, layout_department, layout_head;
	ListView listView;
	EditText et_search;
	TextView tv_hospital, tv_location;
	HospitalListAdapter mHospitalListAdapter;
	/**
	 * The same object is handed to the adapter and saved to the cache, so edits here are what gets
	 * shown and stored.
	 */
	private LinkedList<Hospital> historyHospitals = new LinkedList<Hospital>();
	private ArrayList<Hospital> hospitalLists = new ArrayList<Hospital>();
	private ImageView mIvSearch;
	private String cityName="南京";
	int mode = 1;
	boolean physicalServiceSign;
	boolean remoteMedicineSign;

	private JsonRequestProxy rq_hospital;
	String provinceCode;
	String cityCode;
	int flag;

	public void rqHospital(String searchName) {
		showProgressDialog("...");
		// Cancels whatever request this proxy still has in flight before sending the new one, so a
		// reply to an older search text is not processed after a newer search is sent.
		rq_hospital.cancel();
		JSONObject params = new JSONObject();
		try {
			params.put("provinceCode", provinceCode);
			params.put("cityCode", cityCode);
			// An empty or null search leaves out the "search" key, so the server filters only by
			// area and flags.
			if (!TextUtils.isEmpty(searchName)) {
				params.put("search", searchName);
			}
			// Each service flag is sent only when true; false is expressed by leaving the key out.
			if (physicalServiceSign) {
				params.put("physicalServiceSign", physicalServiceSign);
			}
			if (remoteMedicineSign) {
				params.put("remoteMedicineSign", remoteMedicineSign);
			}
			rq_hospital.post(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		HospitalHistory mHospitalHistory = (HospitalHistory) CacheUtil
				.getInstance(getActivity()).readObject(
						HOSPITAL_HISTORY_CHACHE_NAME);
		// readObject gives null when nothing has been cached yet, and the history then starts
		// empty.
		if (mHospitalHistory != null) {
			historyHospitals.addAll(mHospitalHistory.mHistory);
		}
	}

	private void initRQs() {
		rq_hospital = new JsonRequestProxy(getActivity(),
				HospitalUrl.getAllHospital());

		// Only onResult and onResponseError act here; the success and local callbacks do nothing.
		rq_hospital
				.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

					@Override
					public void onResult(String response) {
						hospitalOnResponse(response);
					}

					@Override
					public void onResponseSuccess(String response) {
					}

					@Override
					public void onResponseLocal(String response) {
					}

					@Override
					public void onResponseError(String erroMessage) {
						hideProgressDialog();
						ToastFactory.showToast(getActivity(), erroMessage);
					}

					private void hospitalOnResponse(String response) {
						hideProgressDialog();
						// A null result from getSuccess leaves the current list and adapter
						// untouched.
						JSONObject jo = JsonUtil.getSuccess(getActivity(),
								response);
						if (jo != null) {
							try {
								// Results are replaced, not appended, so each search shows only
								// its own reply.
								hospitalLists.clear();
								JSONArray jsonData = jo.getJSONArray("data");
								for (int i = 0; i < jsonData.length(); i++) {
									JSONObject object = jsonData
											.getJSONObject(i);
									// getInt throws when "hospitalIdNo" is missing, which ends the
									// loop in the catch below; the optString fields fall back to
									// an empty string instead.
									int hospitalIdNo = object
											.getInt("hospitalIdNo");
									String hospitalCode = object
											.optString("hospitalCode");
									String hospitalName = object
											.optString("hospitalName");
									String hospitalLevel = object
											.optString("hospitalLevel");
									String hospitalType = object
											.optString("hospitalType");
									String province = object.optString("province");
									String city = object.optString("city");
									String county = object.optString("county");

									Hospital hospital = new Hospital();
									hospital.setCity(city);
									hospital.setCounty(county);
									hospital.setProvince(province);
									hospital.setHospitalCode(hospitalCode);
									hospital.setHospitalIdNo(hospitalIdNo);
									hospital.setHospitalLevel(hospitalLevel);
									hospital.setHospitalName(hospitalName);
									hospital.setHospitalType(hospitalType);
									hospitalLists.add(hospital);
								}
								mHospitalListAdapter.notifyDataSetChanged();
							} catch (JSONException e) {
								ToastFactory.showToast(getActivity(), "解析错误");
								e.printStackTrace();
							}
						}
					}
				});

	}

	private void initViews() {

		findViewById(R.id.iv_top_left_layout).setOnClickListener(
				finishActivity);
		((TextView)findViewById(R.id.tx_top_title)).setText("选择医院");

		listView = (ListView) findViewById(R.id.lv_hospitals);
		mIvSearch = (ImageView) findViewById(R.id.iv_search);
		mHospitalListAdapter = new HospitalListAdapter(getActivity(),
				historyHospitals, hospitalLists);
		listView.setAdapter(mHospitalListAdapter);

		et_search = (EditText) findViewById(R.id.et_search_content);

		et_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Fires on every character change, including deletions, so typing sends a request
				// per keystroke.
				rqHospital(s.toString());
			}

			private void filterAndNotifyDataChange(CharSequence s) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});

		findViewById(R.id.lay_right_text).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ChooseCityActivity.class);
						// The city picker is always opened with the physical-service flag on and
						// remote medicine off, whatever flags this screen received.
						intent.putExtra(
								"remoteMedicineSign", false);
						intent.putExtra("physicalServiceSign", true);
						// Request code 2 is the one onActivityResult checks.
						getActivity().startActivityForResult(intent, 2);
					}
				});

		mIvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyBoardUtil.hideKeyboard(getActivity());
				rqHospital(et_search.getText().toString());
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2 && resultCode == RESULT_OK) {
			City city = (City) data.getSerializableExtra("city");
			// Choosing the city already in use does nothing; a different city wipes both lists and
			// reloads with no search text.
			if(!city.getCityCode().equals(cityCode)){
				cityCode = city.getCityCode();
				cityName = city.getCityName();
				((TextView)findViewById(R.id.tv_right_text)).setText(cityName);
				// Only the in-memory history is cleared here; the cached copy is overwritten the
				// next time a hospital is picked.
				historyHospitals.clear();
				hospitalLists.clear();
				mHospitalListAdapter.notifyDataSetChanged();
				rqHospital("");
			}
		}
	}

	/**
	 * Shows history rows first and result rows after them as one list. With 3 history entries and
	 * 5 results, getCount is 8, position 2 is history[2], and position 3 is mDatas[0].
	 */
	private class HospitalListAdapter extends BaseAdapter {

		Context mContext;
		LinkedList<Hospital> history;
		ArrayList<Hospital> mDatas;

		public HospitalListAdapter(Context context,
				LinkedList<Hospital> history, ArrayList<Hospital> datas) {
			mContext = context;
			this.history = history;
			mDatas = datas;
		}

		@Override
		public int getCount() {
			return history.size() + mDatas.size();
		}

		@Override
		public Hospital getItem(int position) {
			return position < history.size() ? history.get(position) : mDatas
					.get(position - history.size());
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_city, null);
				mViewHolder = new ViewHolder();
				mViewHolder.catalog = (TextView) convertView
						.findViewById(R.id.catalog);
				mViewHolder.lay_catalog = convertView
						.findViewById(R.id.lay_catalog);
				mViewHolder.title = (TextView) convertView
						.findViewById(R.id.title);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// A section header appears on the first row of each block. With 3 history entries,
			// that is rows 0 and 3. With no history, both cases fall on row 0. Visibility is reset
			// on every call because rows are recycled.
			if (position == 0 || position == history.size()) {
				mViewHolder.lay_catalog.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.lay_catalog.setVisibility(View.GONE);
			}
			// Row 0 takes the "recent" label only when history has entries; otherwise row 0
			// already starts the results block.
			if (position == 0 && !history.isEmpty()) {
				mViewHolder.catalog.setText("最近搜索");
			} else if (position == 0 && history.isEmpty()) {
				mViewHolder.catalog.setText("本地医院");
			} else if (position == history.size()) {
				mViewHolder.catalog.setText("本地医院");
			}
			mViewHolder.title.setText(getItem(position).getHospitalName());
			// A new listener is set on each bind, so a recycled view always acts on its current
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					Hospital clickedHospital = getItem(position);
					intent.putExtra("hospital", clickedHospital);
					setResult(RESULT_OK, intent);

					// Matches by hospital name, not object identity, so a re-picked hospital is
					// moved instead of duplicated. The break stops the iteration right after
					// remove, before the loop steps its iterator again.
					for (Hospital hospital : history) {
						if (hospital.getHospitalName().equals(
								clickedHospital.getHospitalName())) {
							history.remove(hospital);
							break;
						}
					}

					// keep at most 10 recent hospitals, newest first
					if (history.size() >= 10) {
						// The size check runs after any duplicate is removed. With 10 entries and
						// a new hospital, the oldest is dropped and the size stays 10. With 10
						// entries where the pick was already present, removal leaves 9 and nothing
						// more is dropped.
						history.removeLast();
					}
					history.addFirst(clickedHospital);
					// The live history list itself is stored, so the cache holds the newest-first
					// order just built.
					HospitalHistory historyCache = new HospitalHistory();
					historyCache.mHistory = history;
					CacheUtil.getInstance(getActivity()).saveObject(
							historyCache, HOSPITAL_HISTORY_CHACHE_NAME);
					finish();
				}
			});
			return convertView;
		}

		class ViewHolder {
			public View lay_catalog;
			public TextView catalog;
			public TextView title;
		}
	}

}

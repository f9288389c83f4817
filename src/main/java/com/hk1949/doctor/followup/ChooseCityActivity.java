/*
 * Shows a city picker whose rows are the cached recently chosen cities followed by the cities
 * returned by a search request. onCreate reads two service flags from the intent, loads the
 * history, sets up the proxy and the adapter, and then requests all cities with an empty search.
 * The adapter holds the same historyCities and allCities objects the activity fills, so refilling
 * allCities and notifying is enough to redraw. Tapping a row returns that city, moves it to the
 * front of the history, saves the history and finishes.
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
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.City;
import com.hk1949.doctor.bean.CityHistory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.LocationUrl;
import com.hk1949.doctor.utils.CacheUtil;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.request.JsonRequestProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseCityActivity extends BaseActivity {
	ListView listView;
	EditText et_search;
	CityListAdapter mCityListAdapter;
	private JsonRequestProxy rqAllCities;
	private List<City> allCities = new ArrayList<City>();

	/**
	 * Most recent first, and shared with the adapter and written back to the cache on each pick.
	 */
	private LinkedList<City> historyCities = new LinkedList<City>();
	private static final String CITY_HISTORY_CHACHE_NAME = "cache_city_history";

	boolean physicalServiceSign;
	boolean remoteMedicineSign;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_choose_city);
		// When the caller omits them, remote medicine defaults to on and physical service to off.
		remoteMedicineSign = getIntent().getBooleanExtra("remoteMedicineSign",
				true);
		physicalServiceSign = getIntent().getBooleanExtra(
				"physicalServiceSign", false);
		initData();
		initRQs();
		initViews();
		rqAllCities("");
	}

	private void initData() {
		CityHistory mCityHistory = (CityHistory) CacheUtil.getInstance(
				getActivity()).readObject(CITY_HISTORY_CHACHE_NAME);
		Logger.e("mCityHistory is null?" + (mCityHistory == null));
		if (mCityHistory != null) {
			Logger.e("mCityHistory size " + mCityHistory.mHistory.size());
			historyCities.addAll(mCityHistory.mHistory);
		}
	}

	private void rqAllCities(String searchName) {
		try {
			JSONObject params = new JSONObject();
			// Empty text sends no search key, so the list comes back unfiltered, and each flag is
			// sent only when true.
			if (!TextUtils.isEmpty(searchName)) {
				params.put("search", searchName);
			}
			if (physicalServiceSign) {
				params.put("physicalServiceSign", physicalServiceSign);
			}
			if (remoteMedicineSign) {
				params.put("remoteMedicineSign", remoteMedicineSign);
			}
			// While the user types, cancelling the previous request means only the reply for the
			// latest text refills the list.
			rqAllCities.cancel();
			rqAllCities.post(params);
		} catch (Exception e) {
		}
	}

	private void initRQs() {
		rqAllCities = new JsonRequestProxy(getActivity(),
				LocationUrl.searchCities());
		rqAllCities.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

			@Override
			public void onResult(String response) {
				hideProgressDialog();
				// A null from JsonUtil.getSuccess leaves the current list untouched.
				JSONObject res = JsonUtil.getSuccess(getActivity(), response);
				if (res != null) {
					try {
						JSONArray data = res.getJSONArray("data");
						Gson gson = new Gson();
						// The list is emptied only after the data array is read, then refilled and
						// sorted by City's natural order before the adapter is notified.
						allCities.clear();
						for (int i = 0; i < data.length(); i++) {
							JSONObject obj = data.getJSONObject(i);
							String jsonString = obj.toString();
							City city = gson.fromJson(jsonString, City.class);
							allCities.add(city);
						}
						Collections.sort(allCities);
						mCityListAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						ToastFactory.showToast(getActivity(), "解析错误");
					}
				}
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
		});
	}

	private void initViews() {
		setTitle("选择城市");
		setLeftImageButtonListener(finishActivity);
		listView = (ListView) findViewById(R.id.listView);
		mCityListAdapter = new CityListAdapter(getActivity(), historyCities,
				allCities);
		listView.setAdapter(mCityListAdapter);

		et_search = (EditText) findViewById(R.id.etSearch);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every edit sends a request carrying the whole current text.
				rqAllCities(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			private void filterAndNotifyDataChange(CharSequence s) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Presents history and results as one list: positions below history.size() are history, and
	 * the rest index mDatas shifted by history.size().
	 */
	private class CityListAdapter extends BaseAdapter {
		Context mContext;
		LinkedList<City> history;
		List<City> mDatas;

		public CityListAdapter(Context mContext, LinkedList<City> historyCities,
				List<City> datas) {
			super();
			this.mContext = mContext;
			this.history = historyCities;
			this.mDatas = datas;
		}

		@Override
		public int getCount() {
			return history.size() + mDatas.size();
		}

		@Override
		public City getItem(int position) {
			// With 3 history cities, position 2 is history.get(2) and position 5 is mDatas.get(2).
			return position < history.size() ? history.get(position) : mDatas
					.get(position - history.size());
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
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

			// A header shows on the first row and on the first result row; with empty history both
			// fall on position 0, which gets the all-cities label.
			if (position == 0 || position == history.size()) {
				mViewHolder.lay_catalog.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.lay_catalog.setVisibility(View.GONE);
			}

			if (position == 0 && !history.isEmpty()) {
				mViewHolder.catalog.setText("最近搜索");
			} else if (position == 0 && history.isEmpty()) {
				mViewHolder.catalog.setText("所有城市");
			} else if (position == history.size()) {
				mViewHolder.catalog.setText("所有城市");
			}

			mViewHolder.title.setText(getItem(position).getCityName());

			// The listener is reset on every bind because a recycled view would otherwise keep the
			// position of the row it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ChooseHospitalActivity.class);
					intent.putExtra("city", getItem(position));
					getActivity().setResult(RESULT_OK, intent);
					City clickedCity = getItem(position);
					// An entry with the same city name is removed so the pick is not listed twice,
					// and break stops iterating the modified list.
					for (City city : historyCities) {
						if (city
								.getCityName()
								.equals(getItem(position).getCityName())) {
							historyCities.remove(city);
							break;
						}
					}
					// Dropping the oldest entry before adding at the front keeps a history of 10
					// at 10; a pick already in a full history is removed first, leaving 9, so
					// nothing else is dropped.
					if (historyCities.size() >= 10) {
						historyCities.removeLast();
					}
					historyCities.addFirst(clickedCity);
					// Saved under CITY_HISTORY_CHACHE_NAME, which initData reads on the next
					// launch.
					CityHistory mHistory = new CityHistory();
					mHistory.mHistory = historyCities;
					CacheUtil.getInstance(getActivity()).saveObject(mHistory,
							CITY_HISTORY_CHACHE_NAME);
					finish();
				}
			});
			return convertView;
		}

		class ViewHolder {
			public TextView catalog;
			public View lay_catalog;
			public TextView title;// 名字
		}

	}
}

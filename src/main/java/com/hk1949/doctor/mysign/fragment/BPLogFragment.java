/*
 * Shows one person's blood-pressure records as a pull-to-refresh list that loads one page at a
 * time from the server. onCreate reads the person id from the arguments, onCreateView binds the
 * views and sets up the list, and onActivityCreated sends the first request. The fragment
 * lifecycle runs them in that order, so the id, list view and adapter exist before any reply
 * arrives. Each reply updates the shared mDatas list, advances pageNo and switches whether pulling
 * up can load more. MyAdapter draws each record as a row of time, systolic, diastolic, pulse and
 * symptoms.
 */
package com.hk1949.doctor.mysign.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseFragment;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.followup.bloodpressure.data.model.BloodPressure;
import com.hk1949.doctor.network.http.url.BloodPressureUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.request.JsonRequestProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 血压日志
 */
public class BPLogFragment extends BaseFragment implements View.OnClickListener {
	@BindView( R.id.ptrListView )
    PullToRefreshListView ptrListView;
	View layEmpty;

	MyAdapter mMyAdapter;

	private JsonRequestProxy rqBloodPressure;
	private JsonRequestProxy rqUpdateBp;
	private JsonRequestProxy rqDeleteData;
	/**
	 * The fragment owns this list, but MyAdapter reads it through the same reference, so clearing
	 * or appending here changes what the list shows once the adapter is notified.
	 */
	private ArrayList<BloodPressure> mDatas = new ArrayList<BloodPressure>();

	private int pageCount = 20;
	/**
	 * Page number of the next request, starting at 1; a reply moves it forward only while more
	 * pages remain.
	 */
	private int pageNo = 1;
	int personIdNo;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rqBloodPressure();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with arguments that hold personIdNo, because every request
		// sends it.
		personIdNo = getArguments().getInt( "personIdNo" ); 
	}

	@Override
	public void initViews() {
		View view = inflate( R.layout.fragment_bp_log );
		setRootView(view);
	}

	private void initListView() {
		// The adapter receives mDatas itself, not a copy, so both share one list.
		mMyAdapter = new MyAdapter(mDatas, getActivity());
		ptrListView.setAdapter(mMyAdapter);
		// 刷新加载更多
		ptrListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						
						pageNo = 1;
						// Resetting to page 1 makes the reply handler clear the old rows before it
						// adds the fresh first page.
						rqBloodPressure();
					}

					// Pull-up is only possible in BOTH mode, which a reply sets while more pages
					// remain; the request then uses pageNo, already advanced by that reply, so the
					// new rows are appended.
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉加载更多
						rqBloodPressure();
					}
				});
	}

	/**
	 * 获取血压记录
	 */
	private void rqBloodPressure() {
		
		JSONObject params = new JSONObject();
		try {
			params.put("personIdNo", this.personIdNo);
			params.put("pageNo", pageNo);
			params.put("pageCount", pageCount);
			params.put("isPagination", true);// 分页
			// If building the parameters throws, the error is only printed and no request is sent,
			// so the list keeps its rows.
			sendRQ(rqBloodPressure, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initRQs() {
		// 血压记录接口
		rqBloodPressure = new JsonRequestProxy(
				BloodPressureUrl.queryBooldPressure(mUserManager
						.getToken()));
		rqBloodPressure
				.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

					@Override
					public void onResponseSuccess(String response) {

					}

					@Override
					public void onResponseError(String erroMessage) {
						hideProgressDialog();
						// Ends the pull animation on failure too, so the user can pull again.
						ptrListView.onRefreshComplete();
						ToastFactory.showToast(getActivity(),
								erroMessage);
					}

					/**
					 * 响应缓存数据
					 * 
					 * @param response
					 */
					@Override
					public void onResponseLocal(String response) {

					}

					/**
					 * 响应结果
					 */
					@Override
					public void onResult(String response) {
						hideProgressDialog();
						onResponse(response);
					}

					private void onResponse(String response) {
						ptrListView.onRefreshComplete();
						// When this yields null, the list and pageNo are left as they were.
						JSONObject jo = JsonUtil.getSuccess(
								getActivity(), response);
						if (jo != null) {
							try {
								JSONObject data = jo
										.getJSONObject("data");
								int totalRecord = data
										.getInt("totalRecord");// 总记录数
								// Rounds up so a partial last page counts: 45 records at 20 per
								// page gives ceil(2.25) = 3 pages, and 0 records gives 0 pages.
								int totalPage = (int) Math.ceil(totalRecord
										/ (double) pageCount);// 总页数
								// pageNo still holds the page just requested, so page 1 replaces
								// the list rather than adding to it.
								if (pageNo == 1) {
									mDatas.clear();
								}
								// With 3 pages, the replies to pages 1 and 2 move pageNo to 2 and
								// 3 and keep pull-up enabled; the reply to page 3 leaves pageNo at
								// 3 and allows only pull-down.
								if (pageNo < totalPage) {
									pageNo++;
									ptrListView
											.setMode(PullToRefreshBase.Mode.BOTH);
								} else {
									ptrListView
											.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
								}
								JSONArray arrayList = data
										.getJSONArray("objectList");
								Gson gson = new Gson();
								for (int i = 0; i < arrayList.length(); i++) {
									JSONObject bp = arrayList
											.getJSONObject(i);
									// Each element is turned back into text and mapped by Gson
									// onto BloodPressure by field name.
									BloodPressure bean = gson
											.fromJson(
													bp.toString(),
													BloodPressure.class);
									mDatas.add(bean);
								}
								// This is needed because the adapter reads mDatas directly and
								// would not redraw without it.
								mMyAdapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}
				});
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * 适配器
	 */
	public class MyAdapter extends BaseAdapter {
		private ArrayList<BloodPressure> mDatas = new ArrayList<BloodPressure>();
		private Context mContext;
		private LayoutInflater mInflater;

		public MyAdapter(ArrayList<BloodPressure> datas, Context context) {
			// Replaces the empty list from the field initializer with the caller's list, so the
			// fragment's later changes show here.
			this.mDatas = datas;
			this.mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public BloodPressure getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			// A recycled row already carries its ViewHolder in its tag, so views are looked up
			// only when a row is first inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_bp_log, null);
				mViewHolder = new ViewHolder(convertView);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			BloodPressure mBean = getItem(position);
			mViewHolder.tvSBP.setText(String.valueOf(mBean.getSbp()));
			mViewHolder.tvDBP.setText(String.valueOf(mBean.getDbp()));
			mViewHolder.tvBPM.setText(String.valueOf(mBean
					.getPulseRate()));
			// The measure time is passed as a Long, which DateFormat.format treats as milliseconds
			// since the epoch.
			mViewHolder.tvDate.setText(sdf.format(Long.valueOf(mBean
					.getMeasureDatetime())));
			// 填充症状标签
			mViewHolder.tvSituations.setText("");
			// The text was reset just above because a recycled row keeps the previous record's
			// symptoms and append would add to them.
			if (!StringUtil.isEmpty(mBean.getSymptom())) {
				// Symptoms arrive as one string separated by '|'; split takes a regex, hence the
				// escaped pipe.
				String[] syms = mBean.getSymptom().split("\\|");
				if (syms.length > 0) {
					// For "a|b|c" the loop appends a, b and c with a comma after each one but the
					// last, giving "a,b,c".
					for (int i = 0; i < syms.length; i++) {
						mViewHolder.tvSituations
								.append(syms[i]
										+ (i == syms.length - 1 ? ""
												: ","));
					}
				}
			}
			return convertView;
		}

		class ViewHolder {
			@BindView( R.id.tvDate )
			TextView tvDate;
			@BindView( R.id.tvSBP )
			TextView tvSBP;
			@BindView( R.id.tvDBP )
			TextView tvDBP;
			@BindView( R.id.tvBPM )
			TextView tvBPM;
			@BindView( R.id.tvSituations )
			TextView tvSituations;

			ViewHolder( View view ){
				ButterKnife.bind( this, view );
			}
		}
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState ) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// Binds ptrListView before initListView uses it to set the adapter and listener.
		ButterKnife.bind( this, rootView );
		// The refresh listener is set before the first reply, so a pull can retry a failed first
		// load.
		initListView();
		return rootView;
	}
}

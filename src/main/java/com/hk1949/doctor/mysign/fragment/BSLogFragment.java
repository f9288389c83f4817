/*
 * Shows one person's blood-sugar readings as a paged list that supports pull-to-refresh. onCreate
 * reads the person id, onCreateView binds the views and attaches an adapter to mDatas, and initRQs
 * builds the request whose listener fills that list. rqBSugar sends the current pageNo, and each
 * successful response appends one page, advances pageNo while more pages remain, and enables
 * pull-up only in that case. Pulling down, or a matching activity result, resets pageNo to 1 so
 * that the next response replaces the list.
 */
package com.hk1949.doctor.mysign.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseFragment;
import com.hk1949.doctor.bean.BloodSugarBean2;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.BloodSugarUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.request.JsonRequestProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BSLogFragment extends BaseFragment {

	private JsonRequestProxy rqBS;
	@BindView(R.id.btnMeasure1)
	Button btnMeasure1;
	@BindView(R.id.lv_listView)
	PullToRefreshListView lvListView;
	private View layEmpty;

	/**
	 * The same list instance is handed to MyAdapter, so rows added or cleared here appear after
	 * notifyDataSetChanged.
	 */
	private ArrayList<BloodSugarBean2> mDatas = new ArrayList<>();
	MyAdapter mMyAdapter;

	ArrayList<BloodSugarBean2> beans = new ArrayList<>();
	private int personIdNo;
	/**
	 * Number of the next page to request; it advances only after a response shows further pages
	 * exist.
	 */
	private int pageNo = 1;
	private int pageCount = 20;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		rqBSugar();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the arguments bundle to be set; a missing key gives 0 as the person id.
		personIdNo = getArguments().getInt("personIdNo");

	}

	@Override
	public void initViews() {
		layEmpty = findViewById(R.id.layEmpty);
	}

	private void initListView() {
		mMyAdapter = new MyAdapter(getActivity(), mDatas);
		lvListView.setAdapter(mMyAdapter);

		lvListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNo = 1;
				rqBSugar();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// No reset here: pageNo was already advanced by the previous response, so this
				// fetches the following page.
				rqBSugar();
			}

		});

	}

	@Override
	public void initRQs() {
		// The token is read once here, so every later page request reuses it.
		rqBS = new JsonRequestProxy(BloodSugarUrl.queryBloodSugar(mUserManager
				.getToken()));
		rqBS.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

			@Override
			public void onResult(String response) {
				hideProgressDialog();
				onResponse(response);

			}

			private void onResponse(String response) {
				// Runs before parsing, so the refresh indicator stops even when the body is not a
				// success.
				lvListView.onRefreshComplete();
				JSONObject jo = JsonUtil.getSuccess(getActivity(), response);
				if (jo != null) {

					try {
						JSONObject data = jo.getJSONObject("data");
						int totalRecord = data.getInt("totalRecord");
						// Example: 45 records at 20 per page gives ceil(2.25) = 3 pages; 0 records
						// gives 0 pages, which drops straight to the else branch below.
						int totalPage = (int) Math.ceil((double) totalRecord
								/ pageCount);

						// only a refresh from the first page replaces the list
						if (pageNo == 1) {
							// This check uses the pageNo that was sent, and it runs before the
							// increment below.
							mDatas.clear();
						}

						// With 3 pages, responses for pages 1 and 2 move pageNo to 2 and then 3
						// and keep both pull directions; the page 3 response leaves it at 3 and
						// allows only pull-down.
						if (pageNo < totalPage) {
							pageNo++;
							lvListView.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							lvListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}

						JSONArray objectList = data.getJSONArray("objectList");
						Gson gson = new Gson();
						for (int i = 0; i < objectList.length(); i++) {
							JSONObject object = objectList.getJSONObject(i);

							// Each item is mapped by Gson onto BloodSugarBean2 field names through
							// its JSON text.
							BloodSugarBean2 bean = gson.fromJson(
									object.toString(), BloodSugarBean2.class);
							mDatas.add(bean);

						}

						mMyAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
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

				// The error path also ends the refresh so the list can be pulled again.
				hideProgressDialog();
				lvListView.onRefreshComplete();
				ToastFactory.showToast(getActivity(), erroMessage);
			}
		});

	}

	private void rqBSugar() {
		JSONObject params = new JSONObject();
		try {
			params.put("personIdNo", personIdNo);
			params.put("pageNo", pageNo);
			params.put("pageCount", pageCount);
			// The server is asked for a paginated result of pageCount rows starting at pageNo.
			params.put("isPagination", true);

			sendRQ(rqBS, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_FIRST_USER as the request code together with RESULT_OK reloads, and it
		// starts again from page 1.
		if (requestCode == Activity.RESULT_FIRST_USER
				&& resultCode == Activity.RESULT_OK) {
			pageNo = 1;
			rqBSugar();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_bs_log, container,
				false);
		// Binding must come before initListView, which uses lvListView.
		ButterKnife.bind(this, rootView);
		initListView();
		return rootView;
	}

	public class MyAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private ArrayList<BloodSugarBean2> mDatas = new ArrayList<BloodSugarBean2>();

		public MyAdapter(Context context, ArrayList<BloodSugarBean2> datas) {
			this.mContext = context;
			this.mDatas = datas;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public BloodSugarBean2 getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder = null;
			// New rows get a holder stored in the view's tag; recycled rows take that holder back
			// instead of binding again.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_bs_log, null);
				mViewHolder = new ViewHolder(convertView);

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
			SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm");

			BloodSugarBean2 bean = getItem(position);
			// getMeasureDatetime is a numeric value that SimpleDateFormat treats as epoch
			// milliseconds; the same instant gives the date cell and the HH:mm cell.
			mViewHolder.tvDate.setText(sdf.format(bean.getMeasureDatetime()));
			mViewHolder.tvMeasureTime.setText(sdf2.format(bean
					.getMeasureDatetime()));
			mViewHolder.tvSugarValue.setText(bean.getBloodGlucose()+ "mmol/L");

			if (!StringUtil.isNull(bean.getSymptom())) {

				// symptoms are stored separated by "|" and shown separated by ","
				String[] single = bean.getSymptom().split("\\|");

				StringBuffer sb = new StringBuffer();

				for (String s : single) {
					Logger.e("xyz get single value", " stringbuffer s value "
							+ s);
					sb.append(s + ",");
				}
				// Drops the trailing comma; split always yields at least one piece, so the buffer
				// is never empty here.
				sb.deleteCharAt(sb.length() - 1);
				mViewHolder.tvContent.setText(sb.toString());
			} else {
				mViewHolder.tvContent.setText("");
			}

			if (!StringUtil.isNull(bean.getConditionDes())) {
				mViewHolder.tvCondition.setText(bean.getConditionDes());
			} else {
				// Rows without a condition description show "--" in its place.
				mViewHolder.tvCondition.setText("--");
			}

			showImageView(mViewHolder.ivDes, bean.getBloodGlucose(),
					bean.getMeasureCondition());

			return convertView;
		}

		class ViewHolder {

			@BindView(R.id.tv_date)
			TextView tvDate;
			@BindView(R.id.tvMeasureTime)
			TextView tvMeasureTime;
			@BindView(R.id.tvCondition)
			TextView tvCondition;
			@BindView(R.id.tvSugarValue)
			TextView tvSugarValue;
			@BindView(R.id.iv_des)
			ImageView ivDes;
			@BindView(R.id.tv_content)
			TextView tvContent;

			ViewHolder(View view) {
				ButterKnife.bind(this, view);
			}

		}

		// picks the indicator image from the glucose value and its measuring condition
		private void showImageView(ImageView iv_des, double bs, int condition) {
			// Conditions 0 and 1, and any value outside 0–2, use the 3.9–6.1 band; condition 2
			// uses 6.7–9.4. In every branch, values above 11.1 get biao4. Example: 7.0 gets biao
			// under condition 2 but biao3 under condition 0.
			if (condition == 0) {
				if (bs >= 3.9 && bs <= 6.1) {
					iv_des.setImageResource(R.drawable.biao);

				} else if (bs < 3.9) {
					iv_des.setImageResource(R.drawable.biao2);

				} else if (bs > 6.1 && bs <= 11.1) {
					iv_des.setImageResource(R.drawable.biao3);

				} else {
					iv_des.setImageResource(R.drawable.biao4);
				}
			} else if (condition == 1) {
				if (bs >= 3.9 && bs <= 6.1) {
					iv_des.setImageResource(R.drawable.biao);

				} else if (bs < 3.9) {
					iv_des.setImageResource(R.drawable.biao2);

				} else if (bs > 6.1 && bs <= 11.1) {
					iv_des.setImageResource(R.drawable.biao3);

				} else {
					iv_des.setImageResource(R.drawable.biao4);
				}
			} else if (condition == 2) {
				if (bs >= 6.7 && bs <= 9.4) {
					iv_des.setImageResource(R.drawable.biao);

				} else if (bs < 6.7) {
					iv_des.setImageResource(R.drawable.biao2);

				} else if (bs > 9.4 && bs <= 11.1) {
					iv_des.setImageResource(R.drawable.biao3);

				} else {
					iv_des.setImageResource(R.drawable.biao4);
				}
			} else {
				if (bs >= 3.9 && bs <= 6.1) {
					iv_des.setImageResource(R.drawable.biao);

				} else if (bs < 3.9) {
					iv_des.setImageResource(R.drawable.biao2);

				} else if (bs > 6.1 && bs <= 11.1) {
					iv_des.setImageResource(R.drawable.biao3);

				} else {
					iv_des.setImageResource(R.drawable.biao4);
				}
			}
		}

	}

	/**
	 * Orders readings newest first: a larger measure time returns -1 and so sorts earlier, and
	 * equal times compare as 0.
	 */
	public class BloodSugarComparator implements
			Comparator<BloodSugarBean2> {

		@Override
		public int compare(BloodSugarBean2 lhs, BloodSugarBean2 rhs) {
			return lhs.getMeasureDatetime() > rhs
					.getMeasureDatetime() ? -1
					: lhs.getMeasureDatetime() < rhs.getMeasureDatetime() ? 1
					: 0;
		}
	}

}

/*
 * Shows one patient's temperature readings for a chosen date range as a list, and can open a chart
 * of the same readings. onCreate builds the views with a default range of the last seven days,
 * prepares one reusable JSON request, then sends the first query. The start and end date pickers
 * update startBean or endBean and query again through refreshdata. Each response replaces mDatas
 * and redraws the list. The top-right button passes the current range text and mDatas to
 * TemperatureChartActivity.
 */
package com.hk1949.doctor.patientdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.TemperatureBean;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.TemperatureUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.widget.DatePickerPopWindow2;
import com.hk1949.request.JsonRequestProxy;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemperatureDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private String[] timearray;
	private double[] twarray;
	private String[] bsidno;

	private LinearLayout[] temp;

	private String uri = "";
	private int maintag = 0;
	private LinearLayout lll;
	private int personid;
	private String token;
	private ListView listview;

	private ImageView topright;
	private Button start, end;

	JsonRequestProxy request;
	DatePickerPopWindow2.DatePickBean startBean;
	DatePickerPopWindow2.DatePickBean endBean;

	ArrayList<TemperatureBean> mDatas = new ArrayList<>();
	private ImageView back;
	MyAdapter mAdapter;
	DateFormat df = new SimpleDateFormat("yyyyMMdd");
	SimpleDateFormat bloodItemSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temperature_detail);
		setTitle("体温详情");
		setLeftImageButtonListener(finishActivity);

		ActivityUtil.addActivitiesExceptHome(this);
		// The token is read from mUserManager, so BaseActivity must have set it up before this
		// point.
		uri = TemperatureUrl.queryTemperature(mUserManager.getToken());
		// Falls back to -1 when the caller gave no "userId", and that value is still sent as
		// personIdNo.
		personid = getIntent().getIntExtra("userId", -1);
		// Order matters: initViews creates mAdapter, startBean and endBean, the request listener
		// uses mAdapter, and refreshdata reads both beans.
		initViews();
		initRQs();
		refreshdata();
	}

	/**
	 * Sends one query for the given range, in epoch milliseconds, through the shared request. It
	 * asks the proxy to cancel any earlier request first, so a new range replaces a pending one.
	 * Only page 1 with up to 100 records is requested; no further pages are fetched.
	 */
	private void rqTemperature(long startTime, long endTime)
			throws JSONException {
		showProgressDialog();
		request.cancel();
		JSONObject params = new JSONObject();
		params.put("personIdNo", personid);
		params.put("pageNo", 1);
		params.put("pageCount", 100);
		params.put("startTime", startTime);
		params.put("endTime", endTime);
		request.post(params);
	}

	/**
	 * Turns the two picked days into a millisecond range. The end gets one day minus one
	 * millisecond added (86,400,000 − 1 = 86,399,999 ms), so a day that starts at 00:00 reaches
	 * 23:59:59.999 and the whole end day is included. JSON errors are only logged, and the
	 * progress dialog then stays shown.
	 */
	public void refreshdata() {
		long startTime = startBean.getTime().getTime();
		long endTime = endBean.getTime().getTime() + (1000 * 60 * 60 * 24) - 1;
		try {
			rqTemperature(startTime, endTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the single request object that rqTemperature reuses. Only onResult and
	 * onResponseError act; the other two callbacks do nothing.
	 */
	private void initRQs() {
		request = new JsonRequestProxy(TemperatureUrl.queryTemperature(mUserManager.getToken()));
		request.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

			@Override
			public void onResult(String response) {
				hideProgressDialog();
				// getSuccess yields null for a response it does not accept; in that case the list
				// keeps its old rows.
				JSONObject resOBJ = JsonUtil.getSuccess(getActivity(), response);
				if (resOBJ != null){
					try {
						JSONArray objectList = resOBJ.getJSONObject("data").getJSONArray("objectList");
						// Cleared before parsing, so if an entry fails to parse, the rows parsed
						// before it stay and the rest are lost. The catch block still refreshes
						// the adapter so the list shows that partial state.
						mDatas.clear();
						for (int i = 0; i < objectList.length(); i++) {
							JSONObject bean = objectList.getJSONObject(i);
							int bsIdNo = bean.getInt("bsIdNo");
							double temperature = bean.getDouble("temperature");
							// -1 stays when measureCondition is missing or not an integer, for
							// example "abc". The adapter shows an empty condition for it.
							int measureCondition = -1 ;
							try {
								measureCondition = Integer.parseInt(bean.getString("measureCondition"));
							}catch(Exception e){
								
							}
							long measureDatetime = bean
									.getLong("measureDatetime");
							TemperatureBean bpBean = new TemperatureBean();
							bpBean.bsIdNo = bsIdNo;
							bpBean.temperature = temperature;
							bpBean.measureCondition = measureCondition;
							bpBean.measureDatetime = measureDatetime ;
							mDatas.add(bpBean);
						}
						mAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						mAdapter.notifyDataSetChanged();
						ToastFactory.showToast(getActivity(), "解析失败");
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
				ToastFactory.showToast(getActivity(), erroMessage,
						"网络异常");
			}
		});
	}

	/**
	 * Sets up the list, the chart button and the two date buttons. The default range ends today
	 * and starts seven days earlier.
	 */
	public void initViews() {
		listview = (ListView) findViewById(R.id.listview);
		mAdapter = new MyAdapter();
		listview.setAdapter(mAdapter);

		topright = (ImageView) findViewById(R.id.iv_top_right);
		topright.setOnClickListener(this);
		topright.setBackgroundResource(R.drawable.button_top_shuju);
		topright.setVisibility(View.VISIBLE);

		SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd");
		end = (Button) findViewById(R.id.endtime);
		end.setOnClickListener(this);
		start = (Button) findViewById(R.id.starttime);
		start.setOnClickListener(this);

		Calendar startCal = Calendar.getInstance();
		endBean = new DatePickerPopWindow2.DatePickBean() ;
		endBean.year = startCal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so +1 stores a month from 1 to 12; a MONTH of 0 is stored
		// as 1.
		endBean.month = startCal.get(Calendar.MONTH)+1 ;
		endBean.day = startCal.get(Calendar.DAY_OF_MONTH);
		
		// Calendar.add moves across month and year boundaries, so day 3 of a month gives a start
		// in the previous month.
		startCal.add(Calendar.DAY_OF_YEAR, -7);
		startBean = new DatePickerPopWindow2.DatePickBean() ;
		startBean.year = startCal.get(Calendar.YEAR);
		startBean.month = startCal.get(Calendar.MONTH)+1 ;
		startBean.day = startCal.get(Calendar.DAY_OF_MONTH);
		
		start.setText(startBean.getDate2());
		end.setText(endBean.getDate2());

		start.setOnClickListener(this);
		end.setOnClickListener(this);
	}

	/**
	 * The chart gets the button texts as shown and the current mDatas, so it reflects the last
	 * successful query.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_right:

			Intent ini = new Intent(this, TemperatureChartActivity.class);
			ini.putExtra("start", start.getText().toString().trim());
			ini.putExtra("end", end.getText().toString().trim());
			ini.putExtra("datas", mDatas);
			startActivity(ini);
			break;
		case R.id.starttime:
			chooseStartDate();
			break;
		case R.id.endtime:
			chooseEndDate();
			break;

		default:
			break;
		}

	}

	private void showmessage(String s) {
		Toast.makeText(this, s, Toast.LENGTH_LONG).show();
	}

	/**
	 * Returns a new array in reverse order, for example {a, b, c} gives {c, b, a}. A null input
	 * returns null and an empty input returns an empty array. The double overload below works the
	 * same way.
	 */
	public String[] reverse(String[] array) {
		String[] reversed = null;
		if (array != null) {
			reversed = new String[array.length];
			int n = array.length - 1;
			for (int i = 0; i < array.length; i++) {
				reversed[n--] = array[i];
			}

		}
		return reversed;
	}

	public double[] reverse(double[] array) {
		double[] reversed = null;
		if (array != null) {
			reversed = new double[array.length];
			int n = array.length - 1;
			for (int i = 0; i < array.length; i++) {
				reversed[n--] = array[i];
			}

		}
		return reversed;
	}

	/**
	 * Backed directly by mDatas, so notifyDataSetChanged must follow every change to that list.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public TemperatureBean getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches the three text views of a row so that recycled rows skip findViewById. The field
		 * names come from the blood-pressure row layout it inflates; here they hold the time, the
		 * temperature and the measuring condition.
		 */
		private class ViewHolder {
			public TextView tv_time;
			public TextView tv_bloodpressure;
			public TextView tv_rate;

			public void initViews(View rootView) {
				tv_time = (TextView) rootView.findViewById(R.id.tv_time);
				tv_bloodpressure = (TextView) rootView
						.findViewById(R.id.tv_bloodpressure);
				tv_rate = (TextView) rootView.findViewById(R.id.tv_rate);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when no recycled convertView is given; otherwise the
			// holder is read back from its tag.
			ViewHolder mViewHolder = null;
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.bloodpressure_list_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.initViews(convertView);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			TemperatureBean bean = getItem(position);
			mViewHolder.tv_time.setText(bloodItemSdf.format(new Date(
					bean.measureDatetime)));
			mViewHolder.tv_bloodpressure.setText(bean.temperature+ " ℃");
			String condition = "";
			// Codes 0 to 5 map to fixed labels. Any other code, including the -1 set by the
			// parser, leaves the condition text empty.
			switch (bean.measureCondition) {
			case 0:
				condition = "空腹";
				break;
			case 1:
				condition = "餐前";
				break;
			case 2:
				condition = "餐后半小时";
				break;
			case 3:
				condition = "餐后1小时";
				break;
			case 4:
				condition = "餐后2小时";
				break;
			case 5:
				condition = "睡前";
				break;
			default:
				break;
			}
			mViewHolder.tv_rate.setText(condition);
			return convertView;
		}
	}
	

	/**
	 * Opens the picker at the current start day and dims the window to half opacity while it is
	 * shown. Dismiss, yes and cancel all restore full opacity.
	 */
	private void chooseStartDate() {
		Date date = startBean.getTime();
		final DatePickerPopWindow2 popWindow = new DatePickerPopWindow2(
				getActivity(), df.format(date));
		// 设置Popupwindow显示位置（从底部弹出）
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		popWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// 设置选择回调接口
		popWindow.setCallBack(new DatePickerPopWindow2.Callback() {

			@Override
			public void yes() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				popWindow.dismiss();
				DatePickerPopWindow2.DatePickBean selected_bean = popWindow
						.getCurrentTime();
				// The check is strict, so a start equal to the end is accepted. A later start is
				// rejected with a toast and the old startBean stays.
				if (selected_bean.getTime().getTime() > endBean.getTime()
						.getTime()) {
					ToastFactory.showToast(getActivity(), "起始日期不能大于截止日期");
				} else {
					startBean = selected_bean;
					// Written without zero padding, for example month 3 and day 5 give "-3-5";
					// this is the text the chart screen receives.
					start.setText(startBean.year + "-" + startBean.month + "-"
							+ startBean.day);
					refreshdata();
				}
			}
			@Override
			public void cancel() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				popWindow.dismiss();
			}
		});
	}

	/**
	 * Mirrors chooseStartDate for the end day. It rejects an end earlier than the start, and an
	 * end equal to the start is allowed.
	 */
	private void chooseEndDate() {
		Date date = endBean.getTime();
		final DatePickerPopWindow2 popWindow = new DatePickerPopWindow2(
				getActivity(), df.format(date));
		// 设置Popupwindow显示位置（从底部弹出）
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		popWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// 设置选择回调接口
		popWindow.setCallBack(new DatePickerPopWindow2.Callback() {

			@Override
			public void yes() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				popWindow.dismiss();
				DatePickerPopWindow2.DatePickBean selected_bean = popWindow
						.getCurrentTime();
				if (selected_bean.getTime().getTime() < startBean.getTime()
						.getTime()) {
					ToastFactory.showToast(getActivity(), "截止日期不能小于起始日期");
				} else {
					endBean = selected_bean;
					end.setText(endBean.year + "-" + endBean.month + "-"
							+ endBean.day);
					refreshdata();
				}
			}
			@Override
			public void cancel() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				popWindow.dismiss();
			}
		});
	}
}

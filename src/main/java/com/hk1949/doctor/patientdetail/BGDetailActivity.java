/*
 * Lists a patient's blood glucose readings for a chosen date range and can open a chart of them.
 * onCreate sets a default range running from seven days ago to today, builds one reusable HTTP
 * request and fires it; the response replaces mDatas and refreshes the list adapter. Picking a new
 * start or end date in a popup checks the range and calls refreshdata again. The top-right button
 * passes the current date labels and mDatas to BGChartActivity.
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
import com.hk1949.doctor.bean.BloodSugarBean;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.BloodSugarUrl;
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

public class BGDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView topright;
    private ImageView back;
    private double[] sugararray;
    private String[] timearray;
    private String token;
    private Button start, end;
    DatePickerPopWindow2.DatePickBean startBean, endBean;
    private String uri = "";
    private LinearLayout[] temp;
    private String[] bsidno;
    private int maintag = 0;
    ListView listview;
    MyAdapter mAdapter;
    private int personid;
    /**
     * Shared by the adapter, the response handler and the chart intent; it is cleared and refilled
     * on each successful parse.
     */
    ArrayList<BloodSugarBean> mDatas = new ArrayList<>();
    /**
     * Formats the date handed to the picker popup as year, month and day digits with no
     * separators.
     */
    DateFormat df = new SimpleDateFormat("yyyyMMdd");
    JsonRequestProxy request;
    SimpleDateFormat bloodItemSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_bgdetail);
	setTitle("血糖详情");
	setLeftImageButtonListener(finishActivity);
	ActivityUtil.addActivitiesExceptHome(this);
	Intent intent = getIntent();
	// Set to -1 when the caller supplied no userId; the value is sent as personIdNo unchanged.
	personid = intent.getIntExtra("userId", -1);
	// Order matters: initViews creates the adapter and the start/end date beans, and initRQs
	// creates request; refreshdata uses all of these.
	initViews();
	initRQs();
	refreshdata();
    }

    private void initRQs() {
	request = new JsonRequestProxy(BloodSugarUrl.queryBloodSugar(mUserManager.getToken()));
	request.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

	    @Override
	    public void onResult(String response) {
		hideProgressDialog();
		// When getSuccess returns null, mDatas and the list are left as they were.
		JSONObject resOBJ = JsonUtil.getSuccess(getActivity(), response);
		if (resOBJ != null) {
		    try {
			JSONObject data = resOBJ.getJSONObject("data");
			JSONArray objectList = data.getJSONArray("objectList");
			mDatas.clear();
			for (int i = 0; i < objectList.length(); i++) {
			    JSONObject bean = objectList.getJSONObject(i);
			    int bsIdNo = bean.getInt("bsIdNo");
			    double bloodGlucose = bean.getDouble("bloodGlucose");
			    // measureCondition arrives as a string; if it is missing or not numeric it stays
			    // -1, which the adapter shows as a blank condition.
			    int measureCondition = -1;
			    try {
				measureCondition = Integer.parseInt(bean.getString("measureCondition"));
			    } catch (Exception e) {
			    }
			    long measureDatetime = bean.getLong("measureDatetime");
			    BloodSugarBean bsBean = new BloodSugarBean();
			    bsBean.bsIdNo = bsIdNo;
			    bsBean.bloodGlucose = bloodGlucose;
			    bsBean.measureCondition = measureCondition;
			    bsBean.measureDatetime = measureDatetime;
			    mDatas.add(bsBean);
			}
			// The adapter reads mDatas directly, so this call is what makes the newly parsed
			// readings appear in the list.
			mAdapter.notifyDataSetChanged();
		    } catch (JSONException e) {
			e.printStackTrace();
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
		ToastFactory.showToast(getActivity(), erroMessage, "网络异常");
	    }
	});
    }

    public void refreshdata() {
	long startTime = startBean.getTime().getTime();
	// Adds 3600*24*1000 - 1 = 86,399,999 ms to the end date. If getTime gives that day's midnight,
	// endTime is the day's last millisecond, so readings from the whole end day are included.
	long endTime = endBean.getTime().getTime() + 3600 * 24 * 1000 - 1;
	try {
	    rqBloodSugar(startTime,endTime);
	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }

    private void rqBloodSugar(long startTime,long endTime) throws JSONException {
	showProgressDialog();
	// The same proxy is reused for every refresh, so any request still pending is cancelled before
	// the new range is posted.
	request.cancel();
	JSONObject params = new JSONObject();
	params.put("personIdNo", personid);
	params.put("pageNo", 1);
	// Only page 1 with up to 100 readings is requested, so a longer range shows at most 100
	// readings.
	params.put("pageCount", 100);
	params.put("startTime", startTime);
	params.put("endTime", endTime);
	request.post(params);
    }

    /**
     * 初始化view
     */
    public void initViews() {
	listview = (ListView) findViewById(R.id.listview);
	mAdapter = new MyAdapter();
	listview.setAdapter(mAdapter);
	topright = (ImageView) findViewById(R.id.iv_top_right);
	topright.setOnClickListener(this);
	topright.setBackgroundResource(R.drawable.button_top_shuju);
	topright.setVisibility(View.VISIBLE);

	new SimpleDateFormat("yyyy-MM-dd");
	end = (Button) findViewById(R.id.endtime);
	start = (Button) findViewById(R.id.starttime);

	Calendar startCal = Calendar.getInstance();
	endBean = new DatePickerPopWindow2.DatePickBean();
	endBean.year = startCal.get(Calendar.YEAR);
	// Calendar months are zero-based, so one is added to store a 1-based month.
	endBean.month = startCal.get(Calendar.MONTH) + 1;
	endBean.day = startCal.get(Calendar.DAY_OF_MONTH);
	// A negative DAY_OF_YEAR offset rolls back across month and year boundaries, giving a start
	// date seven days before today.
	startCal.add(Calendar.DAY_OF_YEAR, -7);
	startBean = new DatePickerPopWindow2.DatePickBean();
	startBean.year = startCal.get(Calendar.YEAR);
	startBean.month = startCal.get(Calendar.MONTH) + 1;
	startBean.day = startCal.get(Calendar.DAY_OF_MONTH);
	start.setText(startBean.getDate2());
	end.setText(endBean.getDate2());
	start.setOnClickListener(this);
	end.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.iv_top_right:
	    Intent ini = new Intent(this, BGChartActivity.class);
	    ini.putExtra("start", start.getText().toString().trim());
	    ini.putExtra("end", end.getText().toString().trim());
	    // The keys start, end and datas are the ones BGChartActivity reads; the date labels are
	    // the current button texts.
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
     * 反转String数组
     */
    public String[] reverse(String[] array) {
	// Mirrors positions so that element i lands at length-1-i; for example {a, b, c} becomes {c,
	// b, a}. A null input returns null, and an empty array gives an empty array.
	if (array != null) {
	    String[] rev = new String[array.length];
	    for (int i = 0, j = array.length - 1; i < array.length; i++, j--) {
		rev[j] = array[i];
	    }
	    return rev;
	}
	return null;
    }

    /**
     * 反转数组
     */
    public double[] reverse(double[] array) {
	// Uses the same mirroring as the String overload, applied to glucose values; it writes to a
	// new array and leaves the input unchanged.
	if (array != null) {
	    double[] rev = new double[array.length];
	    for (int i = 0, j = array.length - 1; i < array.length; i++, j--) {
		rev[j] = array[i];
	    }
	    return rev;
	}
	return null;
    }

    /**
     * 选择起始时间
     */
    private void chooseStartDate() {
	Date date = startBean.getTime();
	final DatePickerPopWindow2 popWindow = new DatePickerPopWindow2(getActivity(), df.format(date));
	WindowManager.LayoutParams lp = getWindow().getAttributes();
	// Dims the activity window to half opacity while the picker is shown; the dismiss listener and
	// both button callbacks restore it to 1.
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
	popWindow.setCallBack(new DatePickerPopWindow2.Callback() {

	    @Override
	    public void yes() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
		popWindow.dismiss();
		DatePickerPopWindow2.DatePickBean selected_bean = popWindow.getCurrentTime();
		// Only a start strictly later than the end date is rejected, so the same day is accepted.
		// A rejected pick leaves startBean and the label unchanged and sends no request.
		if (selected_bean.getTime().getTime() > endBean.getTime().getTime()) {
		    ToastFactory.showToast(getActivity(), "起始日期不能大于截止日期");
		    return;
		}
		startBean = selected_bean;
		// Month and day are not zero-padded here; for example month 3 and day 5 end in "-3-5".
		// This label is the text the chart screen later receives.
		start.setText(startBean.year + "-" + startBean.month + "-" + startBean.day);
		refreshdata();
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

    private void chooseEndDate() {
	Date date = endBean.getTime();
	final DatePickerPopWindow2 popWindow = new DatePickerPopWindow2(getActivity(), df.format(date));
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
	popWindow.setCallBack(new DatePickerPopWindow2.Callback() {

	    @Override
	    public void yes() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
		popWindow.dismiss();
		DatePickerPopWindow2.DatePickBean selected_bean = popWindow.getCurrentTime();
		// Mirrors the start check: an end date before the start is rejected, an equal date is
		// accepted, and a rejected pick sends no request.
		if (selected_bean.getTime().getTime() < startBean.getTime().getTime()) {
		    ToastFactory.showToast(getActivity(), "截止日期不能小于起始日期");
		    return;
		}
		endBean = selected_bean;
		end.setText(endBean.year + "-" + endBean.month + "-" + endBean.day);
		refreshdata();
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

    private class MyAdapter extends BaseAdapter {
	@Override
	public int getCount() {
	    return mDatas.size();
	}

	@Override
	public BloodSugarBean getItem(int position) {
	    return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder mViewHolder;
	    // Rows are inflated once and then recycled; the ViewHolder stored as the view's tag avoids
	    // repeating the findViewById lookups.
	    if (convertView == null) {
		convertView = getActivity().getLayoutInflater().inflate(R.layout.bloodpressure_list_item, null);
		mViewHolder = new ViewHolder();
		mViewHolder.initViews(convertView);
		convertView.setTag(mViewHolder);
	    } else {
		mViewHolder = (ViewHolder) convertView.getTag();
	    }
	    BloodSugarBean bean = getItem(position);
	    mViewHolder.tv_time.setText(bloodItemSdf.format(new Date(bean.measureDatetime)));
	    // Uses the double's default string form, so 5.0 shows as "5.0 mmol/L".
	    mViewHolder.tv_bloodpressure.setText(bean.bloodGlucose + " mmol/L");
	    String condition = "";
	    // Codes 0 to 5 map to condition labels; any other value, including the -1 parse default,
	    // leaves the label empty.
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
	    }
	    mViewHolder.tv_rate.setText(condition);
	    return convertView;
	}

	/**
	 * Holds the three text views of one row; initViews must run on the inflated row before these
	 * fields are used.
	 */
	private class ViewHolder {
	    public TextView tv_time;
	    public TextView tv_bloodpressure;
	    public TextView tv_rate;

	    public void initViews(View rootView) {
		tv_time = (TextView) rootView.findViewById(R.id.tv_time);
		tv_bloodpressure = (TextView) rootView.findViewById(R.id.tv_bloodpressure);
		tv_rate = (TextView) rootView.findViewById(R.id.tv_rate);
	    }
	}
    }
}

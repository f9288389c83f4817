/*
 * Shows one patient's weight and BMI records for a chosen date range as a list, and can hand them
 * to a chart screen. onCreate builds the views and a default range of the last seven days through
 * today, sets up the request proxy, then calls refreshdata to post the query. The response handler
 * parses the returned objectList into mDatas, which the adapter renders. The two date buttons open
 * picker popups, and a valid choice replaces one end of the range and re-queries. The top-right
 * icon passes the range text and the loaded list to WeightChartActivity.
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

import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.R;
import com.hk1949.doctor.SyncHorizontalScrollView;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.BMIBean;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.BmiUrl;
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

public class WeightDetailActivity extends BaseActivity implements View.OnClickListener
{
    private String uri = "";
    private ListView listview;
    private Button end;
    private Button start;
    private LinearLayout[] temp;
    private int maintag = 0;
    private SyncHorizontalScrollView sh1;
    private SyncHorizontalScrollView sh2;
    private String[] bsidno;
    private String[] timearray;
    private double[] bmiarray;
    private double[] weightarray;
    private double[] tizhiarray;
    private double[] jrblarray;
    private ImageView topright;
    private ImageView back;
    private int personid;
    private String token;
    MyAdapter mAdapter;
    /**
     * Formats the current start or end date as the initial value handed to the picker popup.
     */
    DateFormat df = new SimpleDateFormat("yyyyMMdd");
    /**
     * The selected range. Both must be set before refreshdata runs, because it reads their times
     * directly.
     */
    DatePickerPopWindow2.DatePickBean startBean, endBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_detail);
        setTitle("体重详情");
        setLeftImageButtonListener(finishActivity);
        ActivityUtil.addActivitiesExceptHome(this);
        // Falls back to -1 when no userId extra is present, and that value is still sent as
        // personIdNo.
        personid = getIntent().getIntExtra("userId", -1);
        // Order matters: initViews creates the date beans and adapter, initRQs creates the
        // request, and refreshdata needs all of them, so running it earlier would throw a
        // NullPointerException.
        initViews();
        initRQs();
        refreshdata();
    }

    /**
     * Posts a single query for page 1 with a page size of 100, bounded by millisecond timestamps.
     * The proxy's cancel is called before each post, so that a query that is re-issued after a
     * date change goes through the same proxy.
     */
    private void rqBMI(long startTime, long endTime) throws JSONException {
        showProgressDialog();
        request.cancel();
        JSONObject params = new JSONObject();
        params.put  ("personIdNo", personid);
        params.put  ("pageNo", 1);
        params.put  ("pageCount", 100);
        params.put  ("startTime", startTime);
        params.put  ("endTime", endTime);
        request.post(params);
    }

    public void refreshdata() {
        long startTime = startBean.getTime().getTime();
        // The end bound is pushed forward by 86,400,000 − 1 = 86,399,999 ms past the end bean's
        // time. If that time is the start of the chosen day, records from anywhere in that day, up
        // to its last millisecond, fall inside the range.
        long endTime = endBean.getTime().getTime() + 24 * 60 * 60 * 1000 - 1;
        try {
            rqBMI(startTime, endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    JsonRequestProxy request;

    private void initRQs()
    {
        // The token is read once here and built into the URL, so every later query from this
        // screen reuses it.
        request = new JsonRequestProxy(BmiUrl.queryBMI(mUserManager.getToken()));
        request.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener()
        {
            @Override
            public void onResponseError(String erroMessage)
            {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), erroMessage, "网络异常");
            }

            @Override
            public void onResponseSuccess(String data)
            {
            }

            @Override
            public void onResponseLocal(String data)
            {
            }

            @Override
            public void onResult(String data)
            {
                hideProgressDialog();
                JSONObject resOBJ = JsonUtil.getSuccess(getActivity(), data);
                if (resOBJ != null) {
                    try {
                        JSONObject data_j = resOBJ.getJSONObject("data");
                        JSONArray  array  = data_j.getJSONArray("objectList");
                        // The list is cleared first, so each response replaces the previous
                        // range's records instead of appending to them. If parsing fails partway,
                        // the list keeps the entries added so far, but the adapter is not
                        // notified.
                        mDatas.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject bean          = array.getJSONObject(i);
                            // Every record must carry all five fields. For example, a record
                            // without fatPrecentage makes getDouble throw, and no later records
                            // are added.
                            int        bsIdNo        = bean.getInt("bsIdNo");
                            double     weight        = bean.getDouble("weight");
                            double     bmi           = bean.getDouble("bmi");
                            long       measureDatetime = bean.getLong("measureDatetime");
                            double     fatPrecentage = bean.getDouble("fatPrecentage");
                            BMIBean    bpBean      = new BMIBean();
                            bpBean.bsIdNo = bsIdNo;
                            bpBean.weight = weight;
                            bpBean.bmi = bmi;
                            bpBean.fatPrecentage = fatPrecentage;
                            bpBean.measureDatetime = measureDatetime;
                            mDatas.add(bpBean);
                        }
                        // The adapter reads mDatas directly, so this notification is what makes
                        // the ListView show the new contents.
                        mAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastFactory.showToast(getActivity(), "解析失败");
                    }
                }
            }
        });
    }

    /**
     * Besides wiring the list and buttons, this sets the default range: the end is today and the
     * start is seven days earlier. Calendar.MONTH is zero-based, hence the +1 when storing the
     * month into the beans.
     */
    public void initViews() {
        listview = (ListView) findViewById(R.id.listview);
        mAdapter = new MyAdapter();
        listview.setAdapter(mAdapter);
        topright = (ImageView) findViewById(R.id.iv_top_right);
        topright.setOnClickListener(this);
        topright.setBackgroundResource(R.drawable.button_top_shuju);
        topright.setVisibility(View.VISIBLE);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        end = (Button) findViewById(R.id.endtime);
        start = (Button) findViewById(R.id.starttime);
        Calendar current = Calendar.getInstance();
        endBean = new DatePickerPopWindow2.DatePickBean();
        endBean.year = current.get(Calendar.YEAR);
        endBean.month = current.get(Calendar.MONTH) + 1;
        endBean.day = current.get(Calendar.DAY_OF_MONTH);
        // Adding -7 to DAY_OF_YEAR rolls the month and year back as needed. For example, from the
        // 3rd of a month the start lands on a day near the end of the previous month.
        current.add(Calendar.DAY_OF_YEAR, -7);
        startBean = new DatePickerPopWindow2.DatePickBean();
        startBean.year = current.get(Calendar.YEAR);
        startBean.month = current.get(Calendar.MONTH) + 1;
        startBean.day = current.get(Calendar.DAY_OF_MONTH);
        start.setText(startBean.getDate2());
        end.setText(endBean.getDate2());
        start.setOnClickListener(this);
        end.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_top_right:
                // Passes the button labels, not the beans, as the range, together with the
                // currently loaded list. The chart therefore shows whatever the last successful
                // response put in mDatas.
                Intent ini = new Intent(this, WeightChartActivity.class);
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

    /**
     * Dims the activity window to alpha 0.5 while the picker is shown at the bottom of the root
     * view. Alpha is restored to 1.0 in yes, in cancel and in onDismiss, so every way of closing
     * the popup undims the screen.
     */
    private void chooseStartDate() {
        Date date  = startBean.getTime();
        final DatePickerPopWindow2 popWindow = new DatePickerPopWindow2(getActivity(), df.format(date));
        // 设置背景颜色变暗
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);

        popWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // popWindow隐藏时恢复屏幕正常透明度
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });

        popWindow.setCallBack(new DatePickerPopWindow2.Callback() {
            @Override
            public void yes() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
                popWindow.dismiss();
                DatePickerPopWindow2.DatePickBean selected_bean = popWindow.getCurrentTime();
                // Only a start strictly later than the current end is rejected, and it leaves the
                // old range untouched. A start equal to the end is accepted, giving a one-day
                // range.
                if (selected_bean.getTime().getTime() > endBean.getTime().getTime()) {
                    ToastFactory.showToast(getActivity(), "起始日期不能大于截止日期");
                } else {
                    startBean = selected_bean;
                    // This label is built from the raw fields, so month and day appear without
                    // zero padding, for example 2024-3-5. The initial label comes from getDate2
                    // instead.
                    start.setText(startBean.year + "-" + startBean.month + "-" + startBean.day);
                    refreshdata();
                }
            }

            @Override
            public void cancel() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
                popWindow.dismiss();
            }
        });
    }
    /**
     * Mirrors chooseStartDate for the end bound, with the same dimming and restore steps.
     */
    private void chooseEndDate() {
        Date     date  = endBean.getTime();
        final DatePickerPopWindow2 popWindow = new DatePickerPopWindow2(getActivity(), df.format(date));
        // 设置背景颜色变暗
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.5f;
        getWindow().setAttributes(layoutParams);

        popWindow.showAtLocation((View) findViewById(R.id.root), Gravity.BOTTOM, 0, 0);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // popWindow隐藏时恢复屏幕正常透明度
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });

        popWindow.setCallBack(new DatePickerPopWindow2.Callback() {
            @Override
            public void yes() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
                popWindow.dismiss();
                DatePickerPopWindow2.DatePickBean selected_bean = popWindow.getCurrentTime();
                // Rejects an end strictly earlier than the start, keeping the previous end. An
                // equal date is allowed.
                if (selected_bean.getTime().getTime() < startBean.getTime().getTime()) {
                    ToastFactory.showToast(getActivity(), "截止日期不能小于起始日期");
                } else {
                    // After endBean is replaced, refreshdata adds the one-day offset to it, so the
                    // newly chosen day is included in full.
                    endBean = selected_bean;
                    end.setText(endBean.year + "-" + endBean.month + "-" + endBean.day);
                    refreshdata();
                }
            }

            @Override
            public void cancel() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
                popWindow.dismiss();
            }
        });
    }

    /**
     * Shared by the response handler, which fills it, the adapter, which reads it, and the chart
     * intent, which receives it as an extra.
     */
    ArrayList<BMIBean> mDatas = new ArrayList<BMIBean>();
    private class MyAdapter extends BaseAdapter {

        public int getCount() {

            return mDatas.size();
        }

        public BMIBean getItem(int position) {

            return mDatas.get(position);
        }

        public long getItemId(int position) {

            return position;
        }

        /**
         * Recycles row views: a new row inflates the layout and stores a ViewHolder in its tag,
         * and later calls reuse that holder. The row layout's blood-pressure field shows the
         * weight with a kg suffix and its rate field shows the BMI. Fat percentage is stored in
         * each bean but not displayed.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder mViewHolder;
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.bloodpressure_list_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.initViews(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            BMIBean data = getItem(position);
            mViewHolder.tv_time.setText(bloodItemSdf.format(new Date(data.measureDatetime)));
            mViewHolder.tv_bloodpressure.setText(data.weight + " kg");
            mViewHolder.tv_rate.setText(data.bmi + "");

            return convertView;
        }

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

    /**
     * Formats each record's measureDatetime millisecond timestamp into the row's date-and-time
     * label. It is created with the activity, so it exists before any row is drawn.
     */
    SimpleDateFormat bloodItemSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
}

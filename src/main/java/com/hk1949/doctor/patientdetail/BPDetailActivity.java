/*
 * Lists a patient's blood-pressure readings for a chosen date range and opens them as a chart.
 * onCreate must run initViews first, then initRQs, then read the "userId" extra, before
 * refreshdata. That order matters because the request uses the date beans from initViews, the
 * proxy from initRQs and the person id. Each refresh posts the range to the server. The response
 * listener rebuilds mDatas and notifies the adapter. Two popup date pickers change startBean or
 * endBean, reject reversed ranges and refresh on a valid pick. The top-right icon passes the
 * current range texts and mDatas to BPChartActivity.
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

import com.google.gson.Gson;
import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.followup.bloodpressure.data.model.BloodPressure;
import com.hk1949.doctor.network.http.url.BloodPressureUrl;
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

public class BPDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private ImageView topright;
    private Button start;
    private Button end;
    /**
     * Of the fields declared here and below, listview, mAdapter, mDatas, the date formats, the two
     * date beans and request are the ones this class's methods read or write.
     */
    private LinearLayout[] temp;
    private String[] bpidno;
    private String[] timearray;
    private double[] gaoyaarray, diyaarray, xinlvarray;

    private String uri = "";
    private int maintag = 0;

    private int personid;


    ListView listview;
    MyAdapter mAdapter;
    /**
     * Backing list for the adapter and the "datas" extra; only the response listener replaces its
     * contents.
     */
    ArrayList<BloodPressure> mDatas = new ArrayList<>();


    /**
     * Pattern handed to the date picker as its initial date string.
     */
    DateFormat df = new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat bloodItemSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Current range bounds; startBean never lies after endBean because both picker callbacks
     * reject a selection that would reverse them.
     */
    DatePickerPopWindow2.DatePickBean startBean;
    DatePickerPopWindow2.DatePickBean endBean;

    JsonRequestProxy request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpdetail);

        uri = BloodPressureUrl.queryBooldPressure(mUserManager.getToken());

        ActivityUtil.addActivitiesExceptHome(this);
        setTitle("血压详情");
        setLeftImageButtonListener(finishActivity);

        initViews();
        initRQs();

        // Defaults to -1 when the extra is missing, and that value is then sent as personIdNo.
        personid = getIntent().getIntExtra("userId", -1);

        refreshdata();
    }

    /**
     * Creates the single reused request proxy; only onResult and onResponseError act on results,
     * and both hide the progress dialog shown by rqBloodPressure.
     */
    private void initRQs() {
        request = new JsonRequestProxy(BloodPressureUrl.queryBooldPressure(mUserManager.getToken()));
        request.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String response) {
                hideProgressDialog();
                // The body is parsed only when JsonUtil.getSuccess returns a non-null object.
                JSONObject resOBJ = JsonUtil.getSuccess(getActivity(), response);
                if (resOBJ != null) {
                    try {
                        JSONArray objectList = resOBJ.getJSONObject("data").getJSONArray("objectList");
                        Gson gson = new Gson();
                        // Clearing before the loop makes each successful response replace the list
                        // rather than append to it.
                        mDatas.clear();
                        for (int i = 0; i < objectList.length(); i++) {
                            JSONObject bean = objectList.getJSONObject(i);
                            // Each element of data.objectList is re-serialized and mapped by Gson
                            // onto BloodPressure fields.
                            BloodPressure bloodPressure = gson.fromJson(bean.toString(), BloodPressure.class);
                            mDatas.add(bloodPressure);
                        }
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

    /**
     * Shows the progress dialog, calls cancel on the shared proxy, then posts one JSON body with
     * the person id, page 1, a page count of 100 and the two millisecond bounds.
     */
    private void rqBloodPressure(long startTime, long endTime) throws JSONException {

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

    public void initViews() {
        listview = (ListView) findViewById(R.id.listview);
        mAdapter = new MyAdapter();
        listview.setAdapter(mAdapter);


        topright = (ImageView) findViewById(R.id.iv_top_right);
        topright.setOnClickListener(this);
        topright.setBackgroundResource(R.drawable.button_top_shuju);
        topright.setVisibility(View.VISIBLE);

        end = (Button) findViewById(R.id.endtime);
        start = (Button) findViewById(R.id.starttime);


        // Both beans come from the current time: endBean is today, and startBean is the same
        // calendar moved back 7 days.
        Calendar startCal = Calendar.getInstance();

        endBean = new DatePickerPopWindow2.DatePickBean();
        endBean.year = startCal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to store a 1-12 month; the same happens for
        // startBean.
        endBean.month = startCal.get(Calendar.MONTH) + 1;
        endBean.day = startCal.get(Calendar.DAY_OF_MONTH);

        // DAY_OF_YEAR arithmetic carries across month and year boundaries, so a date early in a
        // month moves into the previous month.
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

                Intent ini = new Intent(this, BPChartActivity.class);
                ini.putExtra("start", start.getText().toString().trim());
                ini.putExtra("end", end.getText().toString().trim());
                // BPChartActivity reads these three extras by the same keys and casts "datas" back
                // to ArrayList<BloodPressure>.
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
     * Converts both beans to epoch milliseconds and starts the request; a JSONException from
     * building the parameters is only printed, so no request is sent in that case.
     */
    public void refreshdata() {
        long startTime = startBean.getTime().getTime();
        // end of the selected end day (inclusive)
        long endTime = endBean.getTime().getTime() + 1000 * 60 * 60 * 24 - 1;
        try {
            rqBloodPressure(startTime, endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Opens the picker on the current start date and dims the window to alpha 0.5 while it shows.
     * The dismiss listener and both callbacks set alpha back to 1.
     */
    private void chooseStartDate() {
        Date date = startBean.getTime();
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
                // A start equal to the end is accepted; only a strictly later start is rejected,
                // and then the old startBean and button text stay.
                if (selected_bean.getTime().getTime() > endBean.getTime().getTime()) {
                    ToastFactory.showToast(getActivity(), "起始日期不能大于截止日期");
                } else {
                    startBean = selected_bean;
                    // Built from the raw int fields, so a single-digit month or day appears
                    // without a leading zero.
                    start.setText(startBean.year + "-" + startBean.month + "-" + startBean.day);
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
     * Mirror of chooseStartDate for the end bound, with the same dimming and restore steps.
     */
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
                // An end equal to the start is accepted; only a strictly earlier end is rejected
                // and leaves endBean unchanged.
                if (selected_bean.getTime().getTime() < startBean.getTime().getTime()) {
                    ToastFactory.showToast(getActivity(), "截止日期不能小于起始日期");
                } else {
                    endBean = selected_bean;
                    end.setText(endBean.year + "-" + endBean.month + "-" + endBean.day);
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
     * Reads mDatas directly, so notifyDataSetChanged after the list changes is what refreshes the
     * rows.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public BloodPressure getItem(int i) {
            return mDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder mViewHolder = null;
            // Inflates a row and its holder only when no view is recycled; a recycled row reuses
            // the holder stored in its tag.
            if (view == null) {

                view = getActivity().getLayoutInflater().inflate(R.layout.bloodpressure_list_item, null);
                mViewHolder = new ViewHolder();
                mViewHolder.initViews(view);
                view.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) view.getTag();
            }

            BloodPressure bean = getItem(i);
            mViewHolder.tv_time.setText(bloodItemSdf.format(new Date(bean.getMeasureDatetime())));
            // Systolic and diastolic are joined with "/" and the values are concatenated as the
            // getters return them.
            mViewHolder.tv_bloodpressure.setText(bean.getSbp() + "/" + bean.getDbp() + "mmHg");
            mViewHolder.tv_rate.setText(bean.getPulseRate() + "次/分钟");

            return view;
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

}

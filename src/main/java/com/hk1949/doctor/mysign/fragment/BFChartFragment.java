/*
 * Shows one month of a person's body-composition measurements as a line chart, one metric at a
 * time, picked from a horizontal list of seven metric icons. onCreate reads personIdNo and builds
 * the metric list, initViews finds the views, and onActivityCreated sets the current month's
 * range, sends the query and draws an empty chart. When the reply arrives, its records replace
 * mDatas and are averaged per calendar day into mFilterDatas, sorted by time. The chart is then
 * redrawn for metric 0. Tapping a metric redraws from mFilterDatas, and picking another month
 * re-queries using the shared startTime and endTime.
 */
package com.hk1949.doctor.mysign.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.hk1949.doctor.R;
import com.hk1949.doctor.adapter.HorizontalListViewAdapter;
import com.hk1949.doctor.base.BaseFragment;
import com.hk1949.doctor.bean.BMIBean2;
import com.hk1949.doctor.bean.BodyFatTypeBean;
import com.hk1949.doctor.common.MyYAxisValueFormatter;
import com.hk1949.doctor.device.weight.WeightGoal;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.BmiUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.widget.HorizontalListView;
import com.hk1949.doctor.widget.MonthPickerPopWindow;
import com.hk1949.request.JsonRequestProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class BFChartFragment extends BaseFragment implements View.OnClickListener {
    private LineChart lineChart;
    private int personIdNo;

    SimpleDateFormat sdfData = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Formats each averaged day's time into the month-day x-axis label, in the device's default
     * time zone.
     */
    SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd");

    private JsonRequestProxy rq_body_fat;

    private HorizontalListView horizon_listview;
    private HorizontalListViewAdapter mHorizontalAdapter;
    /**
     * Raw records from the latest accepted reply, cleared and refilled each time one is parsed.
     */
    private ArrayList<BMIBean2> mDatas = new ArrayList<BMIBean2>();
    /**
     * Per-day averages of mDatas, sorted by measure time ascending; every chart draw reads this
     * list.
     */
    private ArrayList<BMIBean2> mFilterDatas = new ArrayList<BMIBean2>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The month range must be set before rqBMI sends it, and getInitDate writes into tvMonth,
        // so initViews must already have found that view.
        getInitDate();
        rqBMI();
        // On first creation mFilterDatas is still empty, so this draws a blank weight chart; the
        // reply handler redraws it once data arrives.
        updateChart(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // nowDate seeds the month picker with the month it opens on; chooseMonth later moves it to
        // the chosen month.
        nowDate = System.currentTimeMillis();
        // The arguments Bundle must be present and should carry personIdNo, because a null Bundle
        // would throw here.
        personIdNo = getArguments().getInt("personIdNo");
        initTypeData();
    }

    /**
     * Query range in epoch milliseconds, from the first moment of the chosen month to its last
     * second, in local time.
     */
    private long startTime;
    private long endTime;

    @Override
    public void initViews() {
        setRootView(inflate(R.layout.fragment_bf_line));
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvMonth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseMonth();
            }
        });
        lineChart = (LineChart) findViewById(R.id.linechart);
        horizon_listview = (HorizontalListView) findViewById(R.id.horizon_listview);
        // The adapter reads the types list filled in onCreate, so initTypeData must run first; it
        // is attached to the list view only when data arrives, in initListview.
        mHorizontalAdapter = new HorizontalListViewAdapter(getActivity(), types);
        mHorizontalAdapter.setSelectIndex(0);
    }

    private void getInitDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        // Calendar months run from 0 to 11, hence the +1 for the label.
        tvMonth.setText(cal.get(Calendar.YEAR) + "年"
                + (cal.get(Calendar.MONTH) + 1) + "月");
        // 获取本月第一天
        cal.add(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        startTime = cal.getTimeInMillis();

        // 获取本月最后一天
        cal.add(Calendar.MONTH, 1);
        // Adding a month and then stepping back one day lands on the month's last day whatever its
        // length; for example, day 1 of a 31-day month moves to day 1 of the next month, then back
        // to day 31.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        endTime = cal.getTimeInMillis();
    }

    @Override
    public void initRQs() {
        // The query URL carries the user's token; the request body is built in rqBMI.
        rq_body_fat = new JsonRequestProxy(BmiUrl.queryBMI(mUserManager.getToken()));
        rq_body_fat.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResult(String response) {
                // The progress dialog is hidden on both the result path and the error path.
                hideProgressDialog();

                onResponse(response);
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

            private void onResponse(String result) {
                // When getSuccess yields null, the data, list and chart are left as they were.
                JSONObject jo = JsonUtil.getSuccess(getActivity(), result);
                if (jo != null) {
                    try {
                        // Expects data.objectList; a missing key throws before mDatas is cleared,
                        // so the previous data stays shown.
                        JSONArray objectList = jo.getJSONObject("data").getJSONArray("objectList");
                        mDatas.clear();
                        Gson gson = new Gson();
                        for (int i = 0; i < objectList.length(); i++) {
                            JSONObject json = objectList.getJSONObject(i);
                            BMIBean2 bean = gson.fromJson(json.toString(), BMIBean2.class);
                            mDatas.add(bean);
                        }
                        // Each reply re-attaches the adapter and click listener, then resets the
                        // selection to metric 0 so the highlighted icon matches the redrawn weight
                        // chart.
                        initListview();
                        filterData(mDatas);
                        updateChart(0);
                        mHorizontalAdapter.setSelectIndex(0);
                        mHorizontalAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks for the first page of up to 1000 records for personIdNo between startTime and endTime.
     * The reply goes to the listener set in initRQs, so rq_body_fat must exist before this runs.
     */
    private void rqBMI() {
        try {
            JSONObject params = new JSONObject();
            params.put("personIdNo", personIdNo);
            params.put("pageNo", 1);
            params.put("pageCount", 1000);
            params.put("startTime", startTime);
            params.put("endTime", endTime);

            sendRQ(rq_body_fat, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders records by measure time, ascending. Comparing with < and > avoids casting a long
     * difference to int.
     */
    public class BodyFatComparator implements Comparator<BMIBean2> {

        @Override
        public int compare(BMIBean2 objFirst, BMIBean2 objSecond) {
            return objFirst.getMeasureDatetime() > objSecond.getMeasureDatetime() ? 1
                    : (objFirst.getMeasureDatetime() < objSecond.getMeasureDatetime() ? -1 : 0);
        }
    }

    private TextView tvMonth;
    long nowDate;

    /**
     * Opens the month picker over a half-dimmed window, and every way of closing it restores full
     * opacity. On confirm it recomputes startTime and endTime for the picked month, re-queries,
     * and moves nowDate and the label to that month. The picker starts from nowDate formatted as
     * yyyyMMdd.
     */
    private void chooseMonth() {
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd");
        final MonthPickerPopWindow mPopWindow = new MonthPickerPopWindow(
                getActivity(), sdf3.format(new Date(nowDate)));
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);
        mPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        mPopWindow.setCallBack(new MonthPickerPopWindow.Callback() {

            @Override
            public void yes() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                mPopWindow.dismiss();
                Logger.e("选择月 " + mPopWindow.getCurrentYear() + ","
                        + mPopWindow.getCurrentMonth());

                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, mPopWindow.getCurrentYear());
                // The picker's month is treated as 1-based while Calendar's is 0-based, hence the
                // -1; for example, picking 5 sets Calendar month 4, which is May.
                cal.set(Calendar.MONTH, mPopWindow.getCurrentMonth() - 1);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                // This value is taken before the time fields are reset, so nowDate keeps the
                // current time of day; the picker reads it only as yyyyMMdd.
                long firstDayMillis = cal.getTimeInMillis();
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                startTime = cal.getTimeInMillis();
                String firstDayOfMonth = sdf3.format(cal.getTime());

                // 获取本月最后一天
                cal.add(Calendar.MONTH, 1);
                cal.add(Calendar.DAY_OF_MONTH, -1);
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                endTime = cal.getTimeInMillis();
                String lastDayOfMonth = sdf3.format(cal.getTime());
                Logger.e("本月第一天 " + firstDayOfMonth + " , 最后一天 " + lastDayOfMonth);

                // rqBMI reads the new startTime and endTime, so they must be assigned first; the
                // chart changes only when the reply arrives.
                rqBMI();

                nowDate = firstDayMillis;
                tvMonth.setText(mPopWindow.getCurrentYear() + "年"
                        + mPopWindow.getCurrentMonth() + "月");

            }

            @Override
            public void cancel() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                mPopWindow.dismiss();

            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Seven metric entries whose order defines the position codes used by updateChart and
     * setChart: 0 weight, 1 fat, 2 water, 3 muscle, 4 basic metabolism, 5 skeleton, 6 BMI.
     */
    ArrayList<BodyFatTypeBean> types = new ArrayList<BodyFatTypeBean>();

    private void initTypeData() {
        types.clear();
        // The three arrays are read by the same index, so they must keep equal lengths and the
        // same order.
        int[] drawables = {R.drawable.tizhong, R.drawable.rentizhifang,
                R.drawable.shuifen, R.drawable.rentijirou,
                R.drawable.jichudaixie, R.drawable.guge, R.drawable.bmi};
        int[] selectDrawables = {R.drawable.tizhong2,
                R.drawable.rentizhifang2, R.drawable.shuifen2,
                R.drawable.rentijirou2, R.drawable.jichudaixie2,
                R.drawable.guge2, R.drawable.bmi2};
        String[] names = {"体重", "人体脂肪", "人体水分", "人体肌肉", "基础代谢", "人体骨骼",
                "BMI"};
        for (int i = 0; i < drawables.length; i++) {
            BodyFatTypeBean bean = new BodyFatTypeBean();
            bean.drawableResId = drawables[i];
            bean.selectDrawableResId = selectDrawables[i];
            bean.ivName = names[i];
            types.add(bean);
        }
    }

    private void initListview() {
        horizon_listview.setAdapter(mHorizontalAdapter);
        horizon_listview
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The tapped position is the metric code: it picks the value in
                        // updateChart and the label and axis range in setChart.
                        mHorizontalAdapter.setSelectIndex(position);
                        updateChart(position);
                        mHorizontalAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Copies every record into mFilterDatas, then replaces them with one averaged record per day.
     */
    private void filterData(ArrayList<BMIBean2> datas) {
        mFilterDatas.clear();
        for (BMIBean2 bean : datas) {
            mFilterDatas.add(bean);
        }
        //每天测量多次 求平均
        caculateEachDayAverage();
    }

    /**
     * Groups mFilterDatas by local yyyyMMdd date and replaces them with one record per day that
     * holds the mean of each of the seven metrics. Each group has at least one record, so no
     * division is by zero. For example, two weigh-ins of 70.0 and 71.0 on one day give one record
     * with weight 70.5. The day's time comes from that group's first record, and HashMap order is
     * arbitrary, so the final sort restores time order.
     */
    private void caculateEachDayAverage() {
        HashMap<String, ArrayList<BMIBean2>> map = new HashMap<String, ArrayList<BMIBean2>>();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        for (BMIBean2 bean : mFilterDatas) {

            String date = format.format(new Date(bean.getMeasureDatetime()));
            ArrayList<BMIBean2> array = map.get(date);
            if (array == null) {
                array = new ArrayList<BMIBean2>();
                map.put(date, array);
            }
            array.add(bean);
        }
        mFilterDatas.clear();
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String date = iterator.next();
            ArrayList<BMIBean2> array = map.get(date);
            double totalWeight = 0;
            double totalBMI = 0;
            double totalFat = 0;
            double totalWater = 0;
            double totalMuscle = 0;
            double totalBasic = 0;
            double totalgu = 0;
            for (BMIBean2 bean2 : array) {
                totalWeight += bean2.getWeight();
                totalFat += bean2.getFatPrecentage();
                totalWater += bean2.getMoisturePrecentage();
                totalMuscle += bean2.getMuscleWeight();
                totalBasic += bean2.getBasicMetabolism();
                totalgu += bean2.getSkeletonWeight();
                totalBMI += bean2.getBmi();
            }
            BMIBean2 averBean2 = new BMIBean2();
            averBean2.setWeight(totalWeight / array.size());
            averBean2.setFatPrecentage(totalFat / array.size());
            averBean2.setBasicMetabolism(totalBasic / array.size());
            averBean2.setBmi(totalBMI / array.size());
            averBean2.setMoisturePrecentage(totalWater / array.size());
            averBean2.setMuscleWeight(totalMuscle / array.size());
            averBean2.setSkeletonWeight(totalgu / array.size());
            averBean2.setMeasureDatetime(array.get(0).getMeasureDatetime());

            mFilterDatas.add(averBean2);
        }
        Collections.sort(mFilterDatas, new BodyFatComparator());
    }

    /**
     * Builds parallel arrays of the chosen metric and the month-day label for each averaged day,
     * then hands them to setChart. An unknown position leaves every value at 0.0.
     */
    private void updateChart(int position) {
        lineChart.setNoDataText("");
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(true);

        double[] values = new double[mFilterDatas.size()];
        String[] labels = new String[mFilterDatas.size()];
        HashMap<String, BMIBean2> mapBody = new HashMap<String, BMIBean2>();
        for (int i = 0; i < mFilterDatas.size(); i++) {
            BMIBean2 bean = mFilterDatas.get(i);
            switch (position) {
                case 0:
                    values[i] = bean.getWeight();
                    break;
                case 1:
                    values[i] = bean.getFatPrecentage();
                    break;
                case 2:
                    values[i] = bean.getMoisturePrecentage();
                    break;
                case 3:
                    values[i] = bean.getMuscleWeight();
                    break;
                case 4:
                    values[i] = bean.getBasicMetabolism();
                    break;
                case 5:
                    values[i] = bean.getSkeletonWeight();
                    break;
                case 6:
                    values[i] = bean.getBmi();
                    break;
                default:
                    break;
            }
            long time = bean.getMeasureDatetime();
            String label = sdf2.format(new Date(time));
            labels[i] = label;
        }

        setChart(lineChart, values, labels, position);
    }

    private void setChart(LineChart myChart, double[] values, String[] labels,
                          int position) {
        int[] colors = new int[]{Color.argb(255, 11, 209, 80),
                Color.argb(255, 249, 153, 38), Color.argb(255, 75, 189, 210),
                Color.argb(205, 30, 250, 30), Color.argb(205, 250, 30, 30),
                Color.argb(255, 30, 30, 30), Color.argb(255, 244, 170, 103),
                Color.argb(255, 180, 180, 180)};
        // Labels are interleaved with blanks so that each day sits on an odd x index, with a gap
        // between days. For example, labels a, b, c give the x labels "", a, "", b, "", c, "" (7
        // slots).
        ArrayList<String> dataLabels = new ArrayList<String>();
        for (int i = 0; i < labels.length; i++) {
            dataLabels.add("");
            dataLabels.add(labels[i]);
        }
        dataLabels.add("");
        ArrayList<Entry> dataEntries = new ArrayList<Entry>();

        for (int i = 0; i < values.length; i++) {
            // i * 2 + 1 matches the odd slot that holds this day's label in dataLabels; for
            // example, three days land at x 1, 3 and 5.
            dataEntries.add(new Entry((float) values[i], i * 2 + 1));
        }

        LineDataSet lineDataSet = new LineDataSet(dataEntries, "");
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setColor(colors[1]);
        lineDataSet.setCircleSize(0f);
        lineDataSet.setDrawValues(true);
        lineDataSet.setLineWidth(3f);
        lineDataSet.setValueTextSize(12f);
        // The switch below overwrites this with the metric name for positions 0 to 7.
        lineDataSet.setLabel(getTag());

        ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
        dataSets.add(lineDataSet);

        LineData lineData = new LineData(dataLabels, lineDataSet);
        myChart.setData(lineData);

        XAxis xAxis = myChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setAvoidFirstLastClipping(true);

        xAxis.setLabelsToSkip(0);
        xAxis.setTextSize(10f);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setGridColor(Color.WHITE);

        YAxis rightAxis = myChart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = myChart.getAxisLeft();

        // Clearing first stops a goal line from an earlier weight draw from staying on other
        // metrics.
        leftAxis.removeAllLimitLines();
        float desWeight = WeightGoal.getGoal();
        // The goal line is drawn only on the weight chart, and only when a goal above zero is set.
        if (position == 0 && desWeight > 0) {
            Logger.e("pos = " + position);
            LimitLine llSBP = new LimitLine(desWeight, "目标体重" + desWeight);
            llSBP.setLineColor(Color.parseColor("#37AD81"));
            llSBP.setLineWidth(1f);
            llSBP.setTextColor(Color.parseColor("#37AD81"));
            llSBP.setTextSize(12f);
            llSBP.enableDashedLine(1, 1, 1);
            leftAxis.addLimitLine(llSBP);
        }

        leftAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(true);

        lineDataSet.setFillColor(Color.parseColor("#09C767"));
        // Each case fixes the axis from 0 up to a maximum set for each metric, such as 150 for
        // weight and 1800 for basic metabolism, rather than fitting the range to the data.
        switch (position) {
            case 0:
                lineDataSet.setLabel("体重");
                leftAxis.setAxisMinValue(0);
                leftAxis.setAxisMaxValue(150);
                break;
            case 1:
                lineDataSet.setLabel("人体脂肪");
                leftAxis.setAxisMinValue(0);
                leftAxis.setAxisMaxValue(100);
                break;
            case 2:
                lineDataSet.setLabel("人体水分");
                leftAxis.setAxisMinValue(0);
                leftAxis.setAxisMaxValue(100);
                break;
            case 3:
                lineDataSet.setLabel("人体肌肉");
                leftAxis.setAxisMinValue(0);
                leftAxis.setAxisMaxValue(100);
                break;
            case 4:
                lineDataSet.setLabel("基础代谢");
                leftAxis.setAxisMinValue(0);
                leftAxis.setAxisMaxValue(1800);
                break;
            case 5:
                lineDataSet.setLabel("人体骨骼");
                leftAxis.setAxisMinValue(0);
                leftAxis.setAxisMaxValue(100);
                break;
            case 6:
                lineDataSet.setLabel("BMI");
                leftAxis.setAxisMinValue(0);
                leftAxis.setAxisMaxValue(60);
                break;
            case 7:
                lineDataSet.setLabel("体内年龄");
                leftAxis.setAxisMinValue(0);
                leftAxis.setAxisMaxValue(100);
                break;
        }

        leftAxis.setTextSize(12f);
        leftAxis.setTextColor(Color.WHITE);
        // 设置Y轴最多分多少个区间
        leftAxis.setLabelCount(7, true);
        leftAxis.setGridColor(Color.WHITE);

        leftAxis.setValueFormatter(new MyYAxisValueFormatter());

        myChart.setDragEnabled(true);// 是否可以拖动
        myChart.setGridBackgroundColor(Color.TRANSPARENT);
        myChart.setDescription("");// 数据描述

        myChart.setScaleXEnabled(true);
        myChart.getLegend().setFormSize(14);
        // 定义动画
        myChart.animateXY(2000, 2000);
        // Tells the chart its data changed so it recalculates before drawing.
        myChart.notifyDataSetChanged(); // 刷新数据
    }
}

/*
 * Shows one month of a person's blood glucose readings as a line chart with one point per day, the
 * day's average. onCreate reads personIdNo and sets nowDate, initViews binds the chart and the
 * month label, and onActivityCreated fills in the current month's bounds and sends the request.
 * The response listener parses the records into mDatas, filterData and caculateEachDayAverage turn
 * them into sorted daily averages in mFilterDatas, and updateChart and setChart draw them. Picking
 * a month in the popup resets startTime and endTime and repeats the request, so the request, the
 * lists and the chart are all shared state.
 */
package com.hk1949.doctor.mysign.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.google.gson.Gson;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseFragment;
import com.hk1949.doctor.bean.BloodSugarBean2;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.mysign.device.LineChartCongfig;
import com.hk1949.doctor.network.http.url.BloodSugarUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.widget.MonthPickerPopWindow;
import com.hk1949.request.JsonRequestProxy;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本月血糖变化曲线
 */
public class BSCurveFragment2 extends BaseFragment {

    /**
     * Built once in initRQs and reused for every month's request, so each response goes through
     * the same listener.
     */
    private JsonRequestProxy rqBS;
    private LineChart myChart;
    /**
     * Millisecond bounds of the month being shown, from the first day at 00:00:00 to the last day
     * at 23:59:59. getInitDate and the picker's yes callback write them, and rqBSugar reads them.
     */
    private long startTime, endTime;
    /**
     * Raw beans from the latest successful response. They are cleared just before each parse.
     */
    ArrayList<BloodSugarBean2> mDatas = new ArrayList<>();
    /**
     * 筛选后的数据
     */
    ArrayList<BloodSugarBean2> mFilterDatas = new ArrayList<>();
    /**
     * Formats the x-axis labels. chooseMonth and caculateEachDayAverage declare their own yyyyMMdd
     * formatters with the same name, which hide this one.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getInitDate();

        rqBSugar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The month the picker opens at. It is replaced by the chosen month's first day after each
        // pick.
        nowDate = System.currentTimeMillis();
        personIdNo = getArguments().getInt("personIdNo");
    }

    private void getInitDate() {
        Calendar cal = Calendar.getInstance();

        // Calendar months are 0-based, so MONTH 2 is displayed as "3月". This line writes to
        // tvMonth, so initViews must already have bound it.
        tvMonth.setText(cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH) + 1) + "月");

        // Adding zero months leaves the month unchanged. The steps below move to the first day at
        // midnight.
        cal.add(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        startTime = cal.getTimeInMillis();

        // Going forward one month and back one day lands on the month's last day whatever its
        // length. For example, Feb 1 becomes Mar 1 and then Feb 28 or 29.
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        endTime = cal.getTimeInMillis();

    }

    @Override
    public void initViews() {
        setRootView(R.layout.fragment_bs_curve);

        myChart = (LineChart) findViewById(R.id.bsAnalysisCurve);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMonth();
            }
        });
    }

    /**
     * 更新折线图的显示数据
     */
    public void updateChart() {

        // Index i is the i-th day that has readings, not the day of the month. Days without
        // readings get no slot on the x axis.
        ArrayList<BloodSugarBean2> recentMonthData = mFilterDatas;
        String[] labels = new String[recentMonthData.size()];
        double[] values = new double[recentMonthData.size()];
        for (int i = 0; i < recentMonthData.size(); i++) {
            labels[i] = sdf.format(new Date(recentMonthData.get(i).getMeasureDatetime()));
            values[i] = recentMonthData.get(i).getBloodGlucose();
        }
        setChart(myChart, labels, values);
    }

    private void setChart(LineChart myChart, String[] labels, double[] values) {

        int[] colors = new int[]{
                Color.argb(0xE6, 0xE0, 0x46, 0x46), Color.argb(0xE6, 31, 220, 89),
                Color.argb(255, 100, 200, 210),
                Color.argb(0xCD, 101, 101, 101),
                Color.argb(0xFF, 170, 170, 170),
                Color.argb(255, 50, 50, 50),

                Color.argb(0xE6, 0xE0, 0x46, 0x46), Color.argb(255, 40, 125, 226),
                Color.argb(255, 253, 28, 29), Color.argb(255, 253, 154, 82),
        };

        // LineEntry
        ArrayList<Entry> dataEntries = new ArrayList<Entry>();

        for (int i = 0; i < values.length; i++) {

            // Each entry's x index matches the position of its label in labels, which ties each
            // point to its MM-dd label.
            dataEntries.add(new Entry((float) values[i], i));

        }

        // values above 6.1 get a red circle, the rest a green one
        int[] circleColors = new int[values.length];
        for (int i = 0; i < values.length; i++) {

            // Only values strictly above the threshold are red. For example, 6.1 is drawn green
            // and 6.2 red.
            if (values[i] > 6.1) {
                circleColors[i] = colors[0];
            } else {
                circleColors[i] = colors[1];
            }
        }

        // LineDataSet
        LineDataSet dataSet = new LineDataSet(dataEntries, "");
        int textColor = Color.parseColor("#37AD81");
        dataSet.setColor(textColor);
        dataSet.setCircleColors(circleColors);
        dataSet.setDrawCircleHole(true);
        dataSet.setCircleSize(2);
        dataSet.setDrawValues(true);
        dataSet.setLineWidth(2);
        dataSet.setValueTextColor(Color.WHITE);
        dataSet.setValueTextSize(12);

        // Both arrays come from the same loop in updateChart, so the label count always equals the
        // entry count.
        LineData data = new LineData(labels, dataSet);

        myChart.setData(data);

        // X
        XAxis xAxis = myChart.getXAxis();
        xAxis.setDrawGridLines(true);

        xAxis.setGridLineWidth(.2f);
        // colors[4] is used for the grid lines and colors[3] for the axis line.
        xAxis.setGridColor(colors[3 + 1]);

        xAxis.setDrawAxisLine(true);
        xAxis.setAxisLineColor(colors[3]);
        xAxis.setAxisLineWidth(1.f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setTextSize(10);

        xAxis.setSpaceBetweenLabels(1);
        xAxis.setAvoidFirstLastClipping(true);

        xAxis.setLabelsToSkip(0);

        xAxis.setDrawAxisLine(true);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // right y
        myChart.getAxisRight().setEnabled(false);

        // left y
        YAxis axisLeft = myChart.getAxisLeft();

        axisLeft.setGridColor(colors[3 + 1]);
        axisLeft.setGridLineWidth(0.2f);
        axisLeft.setDrawAxisLine(true);
        axisLeft.setDrawGridLines(true);
        axisLeft.setTextSize(16);
        axisLeft.setStartAtZero(false);
        axisLeft.setTextColor(Color.WHITE);

        // Together with setLabelCount(6, true), this fixed 0–20 range gives evenly spaced ticks at
        // 0, 4, 8, 12, 16 and 20.
        axisLeft.setAxisMaxValue(20);
        axisLeft.setAxisMinValue(0);
        axisLeft.setLabelCount(6, true);

        axisLeft.setValueFormatter(new MyYAxisValueFormatter());

        // enable touch gestures
        myChart.setDragEnabled(true);
        myChart.setScaleXEnabled(true);
        // transparent grid background
        myChart.setGridBackgroundColor(Color.TRANSPARENT);

        myChart.setDescription("");
        myChart.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
        myChart.getLegend().setEnabled(false);

        myChart.animateXY(2000, 2000, Easing.EasingOption.Linear, Easing.EasingOption.Linear);

        myChart.notifyDataSetChanged();
        myChart.fitScreen();
        // With more than 7 points, the minimum x scale is n/7, so about seven days fit across the
        // chart. For example, 21 days gives a scale of 3. With 7 or fewer points the scale stays
        // at 1.
        myChart.setScaleMinima(values.length > 7 ? (values.length / 7f) : 1f, 1f);
        // The zoom centre's x is n times the chart width, which lies past the right edge, so the
        // zoomed view is pushed toward the last entries.
        myChart.zoom(values.length > 7 ? (values.length / 7f) : 1f, 1f, values.length
                * myChart.getWidth(), 0);

        // Applied after all the settings above, so any setting it shares with them takes its
        // value.
        LineChartCongfig.commonConfig(myChart);
    }


    @Override
    public void initRQs() {
        // The token is read once, when the request is built. Later month changes send new params
        // to the same URL.
        rqBS = new JsonRequestProxy(BloodSugarUrl.queryBloodSugar(mUserManager.getToken()));
        rqBS.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String successMessage) {
            }

            @Override
            public void onResult(String result) {
                // The progress dialog is hidden on both the result path and the error path.
                hideProgressDialog();
                onResponse(result);
            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), erroMessage);
            }

            @Override
            public void onResponseLocal(String localMessage) {
            }

            private void onResponse(String result) {
                // When this returns null, mDatas, mFilterDatas and the chart are all left as they
                // were, showing the previous month.
                JSONObject jo = JsonUtil.getSuccess(getActivity(), result);
                if (jo != null) {
                    try {
                        JSONArray objectList = jo.getJSONObject("data").getJSONArray("objectList");
                        // Cleared only after objectList has been found. If data or objectList is
                        // missing, getJSONObject or getJSONArray throws before this line, so the
                        // earlier data stays.
                        mDatas.clear();
                        Gson gson = new Gson();
                        for (int i = 0; i < objectList.length(); i++) {
                            JSONObject object = objectList.getJSONObject(i);
                            BloodSugarBean2 bean = gson.fromJson(object.toString(), BloodSugarBean2.class);
                            mDatas.add(bean);
                        }

                        // 刷新数据
                        filterData(mDatas);
                        // Must run after filterData, because it reads the averaged list that
                        // filterData builds. If a record fails to parse partway through, this line
                        // is skipped and mDatas holds a partial list.
                        updateChart();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        });

    }

    /**
     * 血糖数据
     */
    private void rqBSugar() {
        JSONObject params = new JSONObject();
        try {
            params.put("personIdNo", personIdNo);
            params.put("pageNo", 1);
            // A single request fetches page 1 with up to 1000 records for the whole month.
            params.put("pageCount", 1000);
            params.put("startTime", startTime);
            params.put("endTime", endTime);
            // The response arrives in the listener set up in initRQs, which rebuilds the chart.
            sendRQ(rqBS, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将得到的数据进行筛选
     */
    private void filterData(ArrayList<BloodSugarBean2> datas) {
        // Copies every bean unchanged. caculateEachDayAverage then replaces the contents with
        // daily averages.
        mFilterDatas.clear();
        for (BloodSugarBean2 bean : datas) {
            mFilterDatas.add(bean);
        }

        // 求血糖的日平均值
        caculateEachDayAverage();
    }

    /**
     * 求血糖的日平均值
     */
    private void caculateEachDayAverage() {
        // 根据日期归类数据
        HashMap<String, ArrayList<BloodSugarBean2>> map = new HashMap<String, ArrayList<BloodSugarBean2>>();

        // The day key includes the year, so the same calendar date in different years stays in
        // separate groups.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        for (BloodSugarBean2 bean : mFilterDatas) {
            String day = sdf.format(new Date(bean.getMeasureDatetime()));
            ArrayList<BloodSugarBean2> array = map.get(day);
            if (array == null) {
                array = new ArrayList<BloodSugarBean2>();
                map.put(day, array);
            }
            array.add(bean);
        }
        mFilterDatas.clear();

        // HashMap iteration order is arbitrary, which is why the list is sorted at the end.
        for (String day : map.keySet()) {
            ArrayList<BloodSugarBean2> array = map.get(day);
            double totalBloodGlucose = 0;
            for (BloodSugarBean2 bean : array) {
                totalBloodGlucose += bean.getBloodGlucose();
            }
            BloodSugarBean2 averBean = new BloodSugarBean2();
            // A group is created only when its first bean is added, so size is at least 1. For
            // example, readings of 5.0, 7.0 and 6.0 average 18/3 = 6.0.
            averBean.setBloodGlucose(totalBloodGlucose / array.size());
            // Takes the timestamp of the day's first reading in response order. It drives both the
            // MM-dd label and the sort.
            averBean.setMeasureDatetime(array.get(0).getMeasureDatetime());
            mFilterDatas.add(averBean);
        }
        Collections.sort(mFilterDatas, new SugarComparator());
    }


    private class SugarComparator implements Comparator<BloodSugarBean2> {

        @Override
        public int compare(BloodSugarBean2 lhs, BloodSugarBean2 rhs) {
            // Sorts ascending by time and never returns 0. Each averaged bean comes from a
            // different day, so no two of them share a timestamp.
            return (lhs.getMeasureDatetime() < rhs.getMeasureDatetime() ? -1 : 1);
        }
    }

    /**
     * 自定义y轴数据显示格式
     */
    public class MyYAxisValueFormatter implements YAxisValueFormatter {

        private DecimalFormat mFormat;

        public MyYAxisValueFormatter() {
            // Shows at most one decimal place. For example, 4.0 becomes "4" and 12.5 stays "12.5".
            mFormat = new DecimalFormat("#.#");
        }

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            return mFormat.format(value);
        }
    }

    private TextView tvMonth;

    /**
     * 选择月份
     */
    private void chooseMonth() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // The picker opens at the month in nowDate, formatted as yyyyMMdd.
        final MonthPickerPopWindow mPopWindow = new MonthPickerPopWindow(getActivity(), sdf.format(new Date(nowDate)));
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        // Dims the activity window behind the popup. The dismiss listener, yes and cancel each set
        // alpha back to 1.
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
                Logger.e("选择月 " + mPopWindow.getCurrentYear() + "," + mPopWindow.getCurrentMonth());

                // 本月的第一天
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, mPopWindow.getCurrentYear());
                // The picker's month is 1-based and Calendar's is 0-based, so a picked 3 becomes
                // 2, which is March.
                cal.set(Calendar.MONTH, mPopWindow.getCurrentMonth() - 1);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                // 距离1970.1.1的毫秒数
                long nowLong = cal.getTimeInMillis();
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                startTime = cal.getTimeInMillis();
                String ds = sdf.format(cal.getTime());

                // 本月的最后一天
                cal.add(Calendar.MONTH, 1);
                cal.add(Calendar.DAY_OF_MONTH, -1);
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                endTime = cal.getTimeInMillis();
                String ed = sdf.format(cal.getTime());
                Logger.e("本月第一天 " + ds + " , 最后一天 " + ed);

                // Sends the request with the startTime and endTime just set. The label below
                // updates at once, before the response arrives.
                rqBSugar();
                // Updated so that the next time the picker opens, it starts at the chosen month.
                nowDate = nowLong;
                tvMonth.setText(mPopWindow.getCurrentYear() + "年" + mPopWindow.getCurrentMonth() + "月");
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

    private int personIdNo;
    private long nowDate;
}

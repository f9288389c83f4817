/*
 * Shows one person's blood pressure readings for a calendar month as a two-line chart, with
 * systolic and diastolic daily averages. When the activity is created, getInitDate computes the
 * current month's bounds and rqBloodPressure sends them with the person id. The response listener
 * built in initRQs parses the records into mDatas, and filterData collapses them into one
 * averaged, time-sorted entry per day in mFilterDatas. updateChart and setChart then draw those
 * entries. Tapping the month label opens a picker, and confirming a month resets startTime and
 * endTime and sends the query again.
 */
package com.hk1949.doctor.mysign.fragment;

import android.annotation.SuppressLint;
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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.gson.Gson;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseFragment;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.followup.bloodpressure.data.model.BloodPressure;
import com.hk1949.doctor.mysign.device.LineChartCongfig;
import com.hk1949.doctor.network.http.url.BloodPressureUrl;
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

public class BPCurveFragment2 extends BaseFragment {
    private TextView tvMonth;
    private LineChart myChart;

    /**
     * Raw records from the latest parsed response; cleared and refilled on each successful parse.
     */
    private ArrayList<BloodPressure> mDatas = new ArrayList<BloodPressure>();
    /**
     * Starts as a copy of mDatas, then is replaced by one averaged record per day in ascending
     * time order; this is the list updateChart draws.
     */
    private ArrayList<BloodPressure> mFilterDatas = new ArrayList<BloodPressure>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Seeds the month picker's initial date; after a month is confirmed it holds that month's
        // first day.
        nowDate = System.currentTimeMillis();
        // Bundle.getInt returns 0 when the key is absent, so a missing argument sends person id 0
        // in every query.
        personIdNo = getArguments().getInt("personIdNo");
    }

    private int personIdNo;

    private JsonRequestProxy rqBloodPressure;
    /**
     * Inclusive month bounds in epoch milliseconds, sent with every query and overwritten when a
     * month is picked.
     */
    private long startTime;
    private long endTime;
    long nowDate;

    /**
     * Month bounds in the device's default time zone. Example: on 15 March, start is 1 March
     * 00:00:00. Adding a month gives 1 April, and stepping back a day gives 31 March 23:59:59.
     * tvMonth is written here, so initViews must already have looked it up.
     */
    private void getInitDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        tvMonth.setText(cal.get(Calendar.YEAR)+"年"+(cal.get(Calendar.MONTH)+1)+"月");

        cal.add(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);//设置小时
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        startTime = cal.getTimeInMillis();

        // Stepping from day 1 means adding a month never clamps the day, so the step back lands on
        // the last day of any month length (28 to 31).
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DATE, -1);
        cal.set(Calendar.HOUR_OF_DAY, 23);//设置小时
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        endTime = cal.getTimeInMillis();
        Logger.e("gjj getInitDate"," startTime value " + sdf.format(startTime) + " endTime value " + sdf.format(endTime));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getInitDate();
        rqBloodPressure();
    }

    /**
     * Requests only page 1 with a page size of 100. The reply arrives asynchronously in the
     * listener set up in initRQs, so rqBloodPressure must be built before this runs.
     */
    private void rqBloodPressure() {
        JSONObject params = new JSONObject();
        try {
            params.put("personIdNo", personIdNo);
            params.put("pageNo", 1);
            params.put("pageCount", 100);
            params.put("startTime", startTime);
            params.put("endTime", endTime);
            sendRQ(rqBloodPressure, params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void filterData(ArrayList<BloodPressure> datas) {
        // Cleared first so repeated responses replace the list instead of appending to it.
        mFilterDatas.clear();
        for (BloodPressure bean : datas) {
            mFilterDatas.add(bean);
        }
        caculateEachDayAverage();
    }

    /**
     * 计算每天的平均数
     */
    private void caculateEachDayAverage() {
        // Groups readings by local calendar day, using a yyyyMMdd key, so all readings on one date
        // share a bucket.
        HashMap<String, ArrayList<BloodPressure>> map = new HashMap<String, ArrayList<BloodPressure>>();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        for (BloodPressure bean : mFilterDatas) {
            String date = format.format(new Date(bean.getMeasureDatetime()));
            ArrayList<BloodPressure> array = map.get(date);
            if (array == null) {
                array = new ArrayList<BloodPressure>();
                map.put(date, array);
            }
            array.add(bean);
        }
        mFilterDatas.clear();
        for (String date : map.keySet()) {
            ArrayList<BloodPressure> array = map.get(date);
            // Sums are ints and the divisions truncate. For example, systolic 121 and 124 give 245
            // / 2 = 122. No list here is empty, because a bucket is created only when a reading is
            // added to it.
            int totalDbp = 0;
            int totalPulseRate = 0;
            int totalSbp = 0;
            for (BloodPressure bean : array) {
                totalDbp += bean.getDbp();
                totalPulseRate += bean.getPulseRate();
                totalSbp += bean.getSbp();
            }
            BloodPressure averBean = new BloodPressure();
            averBean.setPulseRate(totalPulseRate / array.size());
            averBean.setDbp(totalDbp / array.size());
            averBean.setSbp(totalSbp / array.size());
            // The averaged entry takes the timestamp of the first reading added to that day's
            // list; this timestamp drives both the sort and the MM-dd label.
            averBean.setMeasureDatetime(array.get(0).getMeasureDatetime());
            mFilterDatas.add(averBean);
        }
        // HashMap key order is unspecified, so sorting is what makes the points run
        // chronologically.
        Collections.sort(mFilterDatas, new PressureComparator());
    }

    public static class PressureComparator implements Comparator<BloodPressure> {

        @Override
        public int compare(BloodPressure lhs, BloodPressure rhs) {
            // Compares explicitly instead of subtracting, since the difference of two long
            // timestamps cast to int could overflow and flip the sign; equal times give 0.
            return lhs.getMeasureDatetime() > rhs.getMeasureDatetime() ? 1
                    : (lhs.getMeasureDatetime() < rhs.getMeasureDatetime() ? -1 : 0);
        }

    }

    @SuppressLint("SimpleDateFormat") public void updateChart() {
        // Row 0 holds systolic values and row 1 diastolic, indexed like labels. An empty list
        // yields zero-length rows and a chart with no points.
        double[][] values = new double[2][mFilterDatas.size()];
        String[] labels = new String[mFilterDatas.size()];
        ArrayList<BloodPressure> bpLists = mFilterDatas;
        Logger.e("共有数据 " + bpLists.size() + " 条");
        for (int i = 0; i < bpLists.size(); i++) {
            BloodPressure bean = bpLists.get(i);
            values[0][i] = bean.getSbp();
            values[1][i] = bean.getDbp();
            long measureDatetime = bean.getMeasureDatetime();
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            String sDate = sdf.format(new Date(measureDatetime));
            labels[i] = sDate;
        }
        setChart(myChart, values, labels);
    }

    /**
     * Interleaves blank x labels. Dates ["03-01", "03-02"] become ["", "03-01", "", "03-02", ""],
     * which is 2n+1 labels, and point j sits at x index 2j+1 on its date.
     */
    private void setChart(LineChart myChart, double[][] values, String[] labels) {
        ArrayList<String> dataLabels = new ArrayList<String>();
        for (int i = 0; i < labels.length; i++) {
            dataLabels.add("");
            dataLabels.add(labels[i]);
        }
        dataLabels.add("");
        ArrayList<ArrayList<Entry>> dataEntries = new ArrayList<ArrayList<Entry>>();
        for (int i = 0; i < values.length; i++) {
            ArrayList<Entry> entries = new ArrayList<Entry>();
            for (int j = 0; j < values[i].length; j++) {
                entries.add(new Entry((float) values[i][j], j * 2 + 1));
            }
            dataEntries.add(entries);
        }
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>(); // add the datasets
        // create a dataset and give it a type
        dataSets.add(new LineDataSet(dataEntries.get(0), "收缩压(mmHg)"));
        dataSets.add(new LineDataSet(dataEntries.get(1), "舒张压(mmHg)"));
        int colors[] = { Color.parseColor("#FF9900"), Color.parseColor("#39B7CE") };
        // 设置两个Linedata，所以需要将它们循环
        for (int i = 0; i < dataSets.size(); i++) {
            ((LineDataSet) dataSets.get(i)).setColor(colors[i]);
            ((LineDataSet) dataSets.get(i)).setDrawCircleHole(true); // 显示圆半径中穿孔
            ((LineDataSet) dataSets.get(i)).setCircleColor(colors[i]); // 每个圆的颜色
            ((LineDataSet) dataSets.get(i)).setCircleSize(3.5f); // 显示节点圆圈的大小
            dataSets.get(i).setDrawValues(true);
            dataSets.get(i).setValueTextColor(Color.BLACK); // 节点上的文字颜色等属性设置
            // 设置折线图遮罩
            dataSets.get(i).setDrawFilled(true); // 填充遮罩
            ((LineDataSet) dataSets.get(i)).setFillAlpha(80); // 透明度
            ((LineDataSet) dataSets.get(i)).setFillColor(colors[i]); // 颜色
            dataSets.get(i).setValueTextSize(8f);
            ((LineDataSet) dataSets.get(i)).setLineWidth(2f); // 线宽
        }
        LineData lineData = new LineData(dataLabels, dataSets); // 每个数据点之间留有空白标签，所以数据点的x坐标为 j * 2 + 1
        myChart.setData(lineData); // 执行线条设置
        XAxis xAxis = myChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM); // 设置x轴的位置
        xAxis.setDrawGridLines(true); // 绘出X轴方向线<center line>
        xAxis.setDrawAxisLine(false); // 不绘制X轴
        xAxis.setGridColor(Color.WHITE); // 网格线的颜色
        xAxis.setTextColor(Color.WHITE); // X坐标的颜色
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setLabelsToSkip(0);
        xAxis.setTextSize(12f);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setSpaceBetweenLabels(1);

        myChart.getAxisRight().setEnabled(false); // 隐藏右侧Y轴
        // 设置Y轴属性 可以控制Y轴部分的显示,用来确定用坐标描述线时的范围
        YAxis leftAxis = myChart.getAxisLeft();
        leftAxis.setStartAtZero(false); // 开始刻度是否从0开始
        leftAxis.setDrawGridLines(true); // 使图中绘制穿越的直线<横向的灰色横的直线>
        // The y range is fixed at 0 to 210 whatever the data. With 8 forced labels, the steps are
        // 210 / 7 = 30, giving ticks at 0, 30, 60, up to 210.
        leftAxis.setAxisMinValue(0); // 设置Y轴最小值
        leftAxis.setAxisMaxValue(210); // 设置Y轴最大值
        leftAxis.setGridColor(Color.WHITE); // 网格线的颜色
        leftAxis.setDrawAxisLine(false); // 不绘制y轴边框
        leftAxis.setTextSize(12);
        leftAxis.setTextColor(Color.WHITE);
        leftAxis.setLabelCount(8, true); // 左侧Y轴显示8个刻度
        leftAxis.setValueFormatter(new com.hk1949.doctor.common.MyYAxisValueFormatter());
        myChart.setDescription("");

        myChart.setScaleEnabled(false);
        Legend legend = myChart.getLegend();
        legend.setFormSize(12f);

        myChart.animateXY(2000, 2000, Easing.EasingOption.Linear, Easing.EasingOption.Linear); // 设置动画显示
        myChart.notifyDataSetChanged(); // 刷新
        myChart.setDragEnabled(true); // 设置是否可以拖动
        myChart.setScaleXEnabled(true); // 设置x轴可否缩放
        myChart.setGridBackgroundColor(Color.TRANSPARENT); // 设置表背景为透明颜色

        // Sets the minimum horizontal zoom so that about seven days fill the view. Seven or fewer
        // days give scale 1. For 21 days, 21 / 7 = 3, so one third of the points show at once, and
        // dragging scrolls through the rest.
        myChart.setScaleMinima(values[0].length <= 7 ? 1f : (float) values[0].length / 7.0f, 1f);

        // The shared chart configuration is applied after all the settings above.
        LineChartCongfig.commonConfig(myChart);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * "#.#" prints at most one decimal and drops a trailing zero. 120.0 prints as "120", and
     * 120.25 prints as "120.2" because DecimalFormat's default rounding is half-even.
     */
    public class MyYAxisValueFormatter implements YAxisValueFormatter {
        private DecimalFormat mFormat;

        public MyYAxisValueFormatter() {
            mFormat = new DecimalFormat("#.#"); // use one decimal
        }

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            // 格式化文字
            return mFormat.format(value);
        }

    }

    @Override
    public void initViews() {
        // The layout must be set before the findViewById lookups that follow.
        setRootView(R.layout.fragment_bpdata_line_each_page);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        myChart = (LineChart) findViewById(R.id.bloodPressureAnalysisCurve);

        tvMonth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                chooseMonth();
            }
        });
    }

    @Override
    public void initRQs() {
        // The query URL carries the current user's token. The success and local callbacks are
        // empty, so all handling goes through onResult and onResponseError.
        rqBloodPressure = new JsonRequestProxy(BloodPressureUrl.queryBooldPressure(mUserManager.getToken()));
        rqBloodPressure.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
            }

            @Override
            public void onResponseLocal(String response) {
            }

            @Override
            public void onResponseError(String erroMessage) {
                // On error the progress dialog is hidden and the message is shown, but the chart
                // and both lists are left as they were.
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), erroMessage);
            }

            @Override
            public void onResult(String response) {
                hideProgressDialog();
                onResponse(response);
            }

            private void onResponse(String response) {
                // When JsonUtil.getSuccess yields null, nothing is parsed and the chart keeps its
                // previous contents.
                JSONObject jo = JsonUtil.getSuccess(getActivity(), response);
                if (jo != null) {
                    try {
                        JSONArray arrayList = jo.getJSONObject("data").getJSONArray("objectList");
                        Gson gson = new Gson();
                        // Cleared only after the success check, so a failed reply does not wipe
                        // the earlier data.
                        mDatas.clear();
                        for (int i = 0; i < arrayList.length(); i++) {
                            JSONObject bp = arrayList.getJSONObject(i);
                            BloodPressure bean = gson.fromJson(bp.toString(), BloodPressure.class);
                            mDatas.add(bean);
                        }
                        filterData(mDatas);
                        updateChart();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Dims the activity window to alpha 0.5 while the picker is open. Dismissal, confirm and
     * cancel each restore alpha to 1.
     */
    @SuppressLint("SimpleDateFormat") private void chooseMonth() {
        final SimpleDateFormat sdf3 = new SimpleDateFormat("yyyyMMdd");
        // The picker opens on the month held in nowDate, formatted as yyyyMMdd.
        final MonthPickerPopWindow mPopWindow = new MonthPickerPopWindow(
                getActivity(), sdf3.format(new Date(nowDate)));
        // 弹出窗口时调暗背景，关闭时恢复背景的透明度
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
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
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, mPopWindow.getCurrentYear());
                // The picker's month is 1-based, while Calendar.MONTH is 0-based. For example, a
                // picked 3 becomes 2, which is March.
                cal.set(Calendar.MONTH, mPopWindow.getCurrentMonth() - 1);
                cal.set(Calendar.DATE, 1);//所选月的第一天
                // Read before the time fields are reset, so this keeps the current clock time. It
                // is only stored in nowDate, which the picker formats as a date without time.
                long firstDayMillis = cal.getTimeInMillis();
                cal.set(Calendar.HOUR_OF_DAY, 0);//设置小时
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                startTime = cal.getTimeInMillis();
                String firstDayOfMonth = sdf3.format(cal.getTime());

                // Uses the same month-end derivation as getInitDate: the first of the next month
                // minus one day, ending at 23:59:59.
                cal.add(Calendar.MONTH, 1);
                cal.add(Calendar.DATE, -1);
                cal.set(Calendar.HOUR_OF_DAY, 23);//设置小时
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
                endTime = cal.getTimeInMillis();
                String lastDayOfMonth = sdf3.format(cal.getTime());
                Logger.e("本月第一天 " + firstDayOfMonth + " , 最后一天 " + lastDayOfMonth);
                // Sends the query for the new bounds. The reply replaces the chart asynchronously,
                // after the label below has already changed.
                rqBloodPressure();
                nowDate = firstDayMillis;
                tvMonth.setText(mPopWindow.getCurrentYear()+"年"+mPopWindow.getCurrentMonth()+"月");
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
}

/*
 * Shows a list of heart-rate integers as one zoomable, smoothed line on an MPAndroidChart
 * LineChart. newInstance packs the page number, page size and values into the argument bundle.
 * initViews inflates the layout and finds the chart. onActivityCreated then unpacks the bundle and
 * builds the axes and data set through initDatas. pageNo and eachPageItemNum are read back but do
 * not affect the plot, which always covers the whole list with one point per index.
 */
package com.hk1949.doctor.device.electrocardio.fragment;

import android.os.Bundle;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseFragment;
import com.hk1949.doctor.utils.ScreenUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HeartRateLineChartFragment extends BaseFragment {
    /** 第几页 */
    int pageNo;
    /** 每页多少条 */
    int eachPageItemNum;
    /** 心率数据 */
    ArrayList<Integer> heartRateArray = new ArrayList<>();

    /** MP ANDROID CHART LineChartView */
    private LineChart heartRateVariationView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        // The defaults of 0 and 7 apply only when the key is absent from the arguments.
        pageNo = bundle.getInt("pageNo", 0);
        eachPageItemNum = bundle.getInt("eachPageItemNum", 7);
        // Replaces the initial empty list with the bundled list, cast back to ArrayList.
        heartRateArray = (ArrayList<Integer>) bundle.getSerializable("heartRateArray");

        // Must follow the argument read, because initDatas plots heartRateArray and dereferences
        // the chart that initViews assigned.
        initDatas();
    }

    /**
     * @param pageNo          当前页
     * @param eachPageItemNum 每页显示多少条
     * @param heartRateArray  数据集
     */
    public static HeartRateLineChartFragment newInstance(int pageNo, int eachPageItemNum, List<Integer> heartRateArray) {
        HeartRateLineChartFragment fragment = new HeartRateLineChartFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("pageNo", pageNo);
        bundle.putInt("eachPageItemNum", eachPageItemNum);
        // The list is cast to Serializable, so a List implementation that is not Serializable
        // fails here with a ClassCastException.
        bundle.putSerializable("heartRateArray", (Serializable) heartRateArray);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        setRootView(R.layout.fragment_ecg_heartrate_linechart);
        heartRateVariationView = (LineChart) findViewById(R.id.heartRateVariationView);
    }

    private void initDatas() {
        // MP开源图表
        initDatasOnMPAndroidChart();
    }

    private void initDatasOnMPAndroidChart() {
        heartRateVariationView.setNoDataText("");
        heartRateVariationView.setNoDataTextDescription("");
        heartRateVariationView.setDescription("");
        // Horizontal zoom grows with the point count once it reaches 60. For example, 150 points
        // give 150 / 60f = 2.5, while under 60 points the integer division gives 0 and the scale
        // stays 1. The vertical scale is always 1, and the zoom centre sits at the screen width in
        // pixels.
        heartRateVariationView.zoom(heartRateArray.size() / 60 == 0 ? 1f : ((float) heartRateArray.size() / 60f), 1f,
                ScreenUtil.getScreenWidth(getActivity()), 0, YAxis.AxisDependency.RIGHT);

        XAxis xAxis = heartRateVariationView.getXAxis();
        // One label per index, "0" to size-1, so labels and entries line up by position.
        List<String> xValues = new ArrayList<>();
        for (int i = 0; i < heartRateArray.size(); i++) {
            xValues.add(String.valueOf(i));
        }
        xAxis.setValues(xValues);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Only the left axis is shown, and it is fixed to 0–300 whatever the data holds.
        heartRateVariationView.getAxisRight().setEnabled(false);

        YAxis leftAxis = heartRateVariationView.getAxisLeft();
        leftAxis.setAxisMinValue(0);
        leftAxis.setAxisMaxValue(300);

        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < heartRateArray.size(); i++) {
            // This Entry constructor takes the value first and the x index second.
            values.add(new Entry(heartRateArray.get(i), i));
        }
        LineDataSet lineDataSet = new LineDataSet(values, "心率变化趋势(次/分钟)");
        lineDataSet.setDrawCircles(false);// 不显示点
        lineDataSet.setDrawValues(false);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);// 绘制模式为贝塞尔曲线
        lineDataSet.setLineWidth(2f);// 设置线宽
        lineDataSet.setColor(getActivity().getResources().getColor(R.color.green_1));// 设置折线的颜色

        // The label list and the data set are built from the same indices of heartRateArray, so
        // their lengths always match.
        LineData lineData = new LineData(xValues, lineDataSet);
        heartRateVariationView.setData(lineData);
    }

    @Override
    public void initRQs() {

    }


}

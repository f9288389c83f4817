/*
 * Plots the full ST-height series of one ECG record as a zoomable, smoothed line on an
 * MPAndroidChart LineChart, with dashed red reference lines at 0.2 and -0.1. onCreate reads the
 * EcgMeasureRecord from the "data" argument. initViews inflates the layout, finds the chart and
 * calls loadData, which gets the ST list from EcgDataProcessor and builds the axes and data set.
 * The record must therefore be read before initViews runs.
 */
package com.hk1949.doctor.device.electrocardio.fragment;

import android.graphics.Color;
import android.os.Bundle;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseFragment;
import com.hk1949.doctor.device.electrocardio.business.process.EcgDataProcessor;
import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;
import com.hk1949.doctor.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class STHeightFragment extends BaseFragment {
    private EcgMeasureRecord mData;
    private List<Double> stArray = new ArrayList<>();
    private LineChart mLineChartView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mData = (EcgMeasureRecord) getArguments().getSerializable("data");
    }

    private void loadData(EcgMeasureRecord data) {
        // Replaces the initial empty list with whatever getStHeight returns for the record.
        stArray = EcgDataProcessor.getStHeight(data);
        initDatasOnMPAndroidChart();
    }

    @Override
    public void initViews() {
        setRootView(R.layout.fragment_ecg_stheight);
        mLineChartView = (LineChart) findViewById(R.id.mLineChartView);
        // mData must already be set by onCreate, because loadData builds the chart from it
        // straight away.
        loadData(mData);
    }

    @Override
    public void initRQs() {

    }

    private void initDatasOnMPAndroidChart() {
        mLineChartView.setNoDataText("");
        mLineChartView.setNoDataTextDescription("");
        mLineChartView.setDescription("测量次数");
        // Horizontal zoom grows with the point count. For example, 90 points give 90 / 60f = 1.5,
        // while fewer than 60 give integer 0 and so scale 1. The zoom centre is the screen width
        // in pixels.
        mLineChartView.zoom(stArray.size() / 60 == 0 ? 1f : ((float) stArray.size() / 60f), 1f,
                ScreenUtil.getScreenWidth(getActivity()), 0, YAxis.AxisDependency.RIGHT);

        XAxis xAxis = mLineChartView.getXAxis();
        List<String> xValues = new ArrayList<>();
        // One label per index, "0" to size-1, matching the entry indices below.
        for (int i = 0; i < stArray.size(); i++) {
            xValues.add(String.valueOf(i));
        }
        xAxis.setValues(xValues);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        mLineChartView.getAxisRight().setEnabled(false);

        YAxis leftAxis = mLineChartView.getAxisLeft();
        // The left axis is fixed to -3..3 whatever the data range, and the right axis is hidden.
        leftAxis.setAxisMinValue(-3);
        leftAxis.setAxisMaxValue(3);

        LimitLine l1 = new LimitLine(0.2f, "0.2");
        // Dash pattern of 10 on, 10 off and phase 0, repeated for the second line.
        l1.enableDashedLine(10f, 10f, 0f);
        // The 0.2 label sits above its line on the left, while the -0.1 label sits below its line.
        l1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        l1.setTextSize(12f);
        l1.setTextColor(Color.RED);
        leftAxis.addLimitLine(l1);
        LimitLine l2 = new LimitLine(-0.1f, "-0.1");
        l2.enableDashedLine(10f, 10f, 0f);
        l2.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        l2.setTextSize(12f);
        l2.setTextColor(Color.RED);
        leftAxis.addLimitLine(l2);

        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < stArray.size(); i++) {
            // Each Double becomes a float value at x index i, so entries and labels align by
            // position.
            values.add(new Entry(stArray.get(i).floatValue(), i));
        }

        LineDataSet lineDataSet = new LineDataSet(values, "ST变化趋势(mV)");
        lineDataSet.setDrawCircles(false);// 不显示点
        lineDataSet.setDrawValues(false);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);// 绘制模式为贝塞尔曲线
        lineDataSet.setLineWidth(2f);// 设置线宽
        lineDataSet.setColor(getActivity().getResources().getColor(R.color.green_1));// 设置折线的颜色

        LineData lineData = new LineData(xValues, lineDataSet);
        mLineChartView.setData(lineData);
    }
}

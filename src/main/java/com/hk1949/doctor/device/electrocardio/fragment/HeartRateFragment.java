/*
 * Plots the record's heart-rate series as a line chart with MPAndroidChart. onCreate reads the
 * record, and initViews inflates the layout and calls loadData, which gets the values from
 * EcgDataProcessor.getHeartRate and builds the chart. Each value becomes one point whose x index
 * is its position in the list, and the y axis is fixed at 0–300.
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
import com.hk1949.doctor.device.electrocardio.business.process.EcgDataProcessor;
import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;
import com.hk1949.doctor.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 心率界面布局
 *
 */
public class HeartRateFragment extends BaseFragment {

	private List<Integer> heartRateArray = new ArrayList<Integer>();// 心率波形Y轴值集合
	private LineChart heartRateVariationView;
	private EcgMeasureRecord mData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "data" argument must hold an EcgMeasureRecord, because loadData uses it in
		// initViews.
		mData = (EcgMeasureRecord) getArguments().getSerializable("data");
	}

	/**
	 * 加载数据
	 */
	private void loadData(EcgMeasureRecord data) {
		heartRateArray = EcgDataProcessor.getHeartRate(data);
		initDatasOnMPAndroidChart();
	}

	@Override
	public void initViews() {
		setRootView(R.layout.fragment_ecg_heartrate);
		heartRateVariationView = (LineChart) findViewById(R.id.heartRateVariationView);
		loadData(mData);
	}

	@Override
	public void initRQs() {

	}

	private void initDatasOnMPAndroidChart() {
		heartRateVariationView.setNoDataText("");
		heartRateVariationView.setNoDataTextDescription("");
		// 解释
		heartRateVariationView.setDescription("博次(时间)");

		int minutes = heartRateArray.size() / 60;
		// With 60 or more values the x scale is size/60, so about 60 points fit the width; for
		// example, 150 values give 2.5×. Fewer than 60 values leave the scale at 1×.
		float xRangeMin = minutes == 0 ? 1f : heartRateArray.size() / 60f;
		heartRateVariationView.zoom(xRangeMin, 1f,
				ScreenUtil.getScreenWidth(getActivity()), 0f,
				YAxis.AxisDependency.RIGHT);

		// 获取对象
		XAxis xAxis = heartRateVariationView.getXAxis();

		// This MPAndroidChart API takes x labels as strings, one per index, and LineData below
		// pairs them with the entries.
		List<String> xValues = new ArrayList<String>();
		for (int i = 0; i < heartRateArray.size(); i++) {
			xValues.add(String.valueOf(i));
		}
		xAxis.setValues(xValues);

		// 设置X轴位置
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		heartRateVariationView.getAxisRight().setEnabled(false);

		YAxis leftAxis = heartRateVariationView.getAxisLeft();
		leftAxis.setAxisMinValue(0);
		leftAxis.setAxisMaxValue(300);

		ArrayList<Entry> values = new ArrayList<Entry>();
		for (int i = 0; i < heartRateArray.size(); i++) {
			// In this API, Entry takes the value first and the x index second.
			values.add(new Entry(heartRateArray.get(i), i));
		}

		// 每一个LineDataSet代表一条线
		LineDataSet lineDataSet = new LineDataSet(values, "心率变化趋势(次/分钟)");
		lineDataSet.setDrawCircles(false);
		// 线上面的点说明
		lineDataSet.setDrawValues(false);
		// 统计图表曲线的颜色和样式
		lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		// 设置线的宽度
		lineDataSet.setLineWidth(2f);
		// 设置线的颜色
		lineDataSet.setColor(getActivity().getResources().getColor(
				R.color.green_1));
		// The chart holds a single data set, drawn as a smooth curve without point markers or
		// value labels.
		LineData lineData = new LineData(xValues, lineDataSet);
		heartRateVariationView.setData(lineData);
	}
}

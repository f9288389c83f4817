/*
 * Draws weight, body-fat percentage and BMI readings as three lines on one chart. The data comes
 * from the "datas" list in the Intent, and the range text comes from "start" and "end". onCreate
 * reverses the list and copies each record into parallel arrays indexed the same way. onResume
 * then builds the chart from these arrays, so the chart is rebuilt and re-animated each time the
 * screen resumes.
 */
package com.hk1949.doctor.patientdetail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.BMIBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class WeightChartActivity extends BaseActivity implements
		View.OnClickListener {
	private String[] timearray;
	private double[] weightarray;
	private double[] bmiarray;
	private double [] tizhiarray;

	private LineChart myChart;

	private ImageView topright;
	private Button start, end;
	private TextView title;
	private ImageView back;

	SimpleDateFormat timeSdf = new SimpleDateFormat("MM/dd");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weight_chart);
		ActivityUtil.addActivitiesExceptHome(this);
		setTitle("BMI详情");
		setLeftImageButtonListener(finishActivity);
		initViews();

		String st = getIntent().getStringExtra("start");
		String et = getIntent().getStringExtra("end");
		// The list is used without a null check, so callers must always put a "datas" extra.
		ArrayList<BMIBean> datas = (ArrayList<BMIBean>) getIntent().getSerializableExtra("datas");
		
		timearray = new String[datas.size()];
		weightarray = new double [datas.size()];
		bmiarray = new double[datas.size()];
		tizhiarray = new double[datas.size()];
		// Reverses the received list in place, so the last record sent becomes index 0 of every
		// array.
		Collections.reverse(datas);
		for (int i = 0; i < datas.size(); i++) {
			BMIBean bean = datas.get(i);
			timearray[i] = timeSdf.format(new Date(bean.measureDatetime));
			weightarray[i] = bean.weight ;
			bmiarray[i] = bean.bmi ;
			tizhiarray[i] = bean.fatPrecentage ;
		}

		start.setText(st);
		end.setText(et);
		myChart = (LineChart) findViewById(R.id.bmiAnalysisMonitor);

	}

	public void initViews() {

		topright = (ImageView) findViewById(R.id.iv_top_right);
		topright.setOnClickListener(this);
		topright.setBackgroundResource(R.drawable.button_top_liebiao);
		topright.setVisibility(View.VISIBLE);
		start = (Button) findViewById(R.id.starttime);
		end = (Button) findViewById(R.id.endtime);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_right:
			// Pairs with the addActivitiesExceptHome call made in onCreate.
			ActivityUtil.removeExceptHomeAc(this);
			break;
		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The row order weight, fat, BMI must match the three data-set labels and colors that
		// setChart assigns by index.
		double[][] values = new double[][] { weightarray, tizhiarray,bmiarray };
		if (bmiarray != null) {
			setChart(myChart, values, timearray);
		}

	}

	/**
	 * Expects exactly three rows in yValues, because it reads y_series indexes 0 to 2, and one
	 * label per reading.
	 */
	private void setChart(LineChart myChart, double[][] yValues,
			String[] xLabels) {
		int[] mColors = new int[] { Color.argb(255, 11, 209, 80),
				Color.argb(255, 75, 189, 210), Color.argb(255, 249, 153, 38),
				Color.argb(205, 30, 250, 30), Color.argb(205, 250, 30, 30),
				Color.argb(255, 30, 30, 30),
				Color.argb(255, 244, 170, 103), Color.argb(0, 255, 255, 255)

		};

		// step 1 : set labels on x-axis
		ArrayList<String> axis_labels = new ArrayList<String>();
		// Puts an empty label before each date and one at the end, so n dates give 2n + 1 slots.
		// With 3 dates the labels are "", d1, "", d2, "", d3, "", and the points sit at x = 1, 3,
		// 5, which matches j * 2 + 1 below.
		for (int i = 0; i < xLabels.length; i++) {
			axis_labels.add("");
			axis_labels.add(xLabels[i]);
		}
		axis_labels.add("");

		// step 2 : set y- values
		ArrayList<ArrayList<Entry>> y_series = new ArrayList<ArrayList<Entry>>();
		for (int i = 0; i < yValues.length; i++) {
			ArrayList<Entry> one = new ArrayList<Entry>();
			for (int j = 0; j < yValues[i].length; j++) {
				one.add(new Entry((float) yValues[i][j], j * 2 + 1));
			}
			y_series.add(one);
		}

		// step 3 : set full line data sets
		ArrayList<ILineDataSet> data_sets = new ArrayList<ILineDataSet>();
		data_sets.add(new LineDataSet(y_series.get(0), "体重"));
		data_sets.add(new LineDataSet(y_series.get(1), "体脂率"));
		data_sets.add(new LineDataSet(y_series.get(2), "BMI"));

		// Data set i takes mColors[i], so only the first three colors go to lines. The later
		// entries color the limit lines and the axis text.
		for (int i = 0; i < data_sets.size(); i++) {
			((LineDataSet) data_sets.get(i)).setColor(mColors[i]);
			((LineDataSet) data_sets.get(i)).setDrawCircleHole(false);
			((LineDataSet) data_sets.get(i)).setCircleColor(mColors[i]);
			((LineDataSet) data_sets.get(i)).setCircleSize(3f);
			((LineDataSet) data_sets.get(i)).setDrawValues(false);
			((LineDataSet) data_sets.get(i)).setLineWidth(1f);
		}

		LineData lineData = null;
		// step 4 : make line data
		lineData = new LineData(axis_labels, data_sets);

		// step 5 : input data
		myChart.setData(lineData);

		// step 6 : custom X-chart
		XAxis xAxis = myChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setTextColor(mColors[5]);
		xAxis.setSpaceBetweenLabels(1); // 设置坐标轴间距
		// if not set as following, there are "dynamic space" in the begin and
		// end of the x axis.
		xAxis.setAvoidFirstLastClipping(true);
		xAxis.setLabelsToSkip(0);
		xAxis.setTextSize(15);
		xAxis.setSpaceBetweenLabels(1);

		// step 7 : custom y axis
		// YAxis left
		YAxis leftAxis = myChart.getAxisLeft();
		YAxis rightAxis = myChart.getAxisRight();
		// set left axis , and let the right axis be invisible
		rightAxis.setEnabled(false);
		leftAxis.setStartAtZero(false);
		leftAxis.setDrawGridLines(false);
		// The axis range is fixed at 10 to 100. With setLabelCount(7, true) the labels fall at 10,
		// 25, 40, 55, 70, 85 and 100, and readings outside 10 to 100 fall outside that range.
		leftAxis.setAxisMinValue(10);
		leftAxis.setAxisMaxValue(100);
		leftAxis.setDrawAxisLine(false); // 左侧Y轴设置为不可见
		leftAxis.setTextSize(14);
		leftAxis.setTextColor(mColors[6]);
		leftAxis.setLabelCount(7, true);
		leftAxis.setValueFormatter(new MyYAxisValueFormatter()); // 将小数位去掉
		// end custom y axis

		// step 8 : also add line limit on chart
		LimitLine targetLine185= new LimitLine(18.5f, "BMI 18.5");
		LimitLine targetLine249=new LimitLine(24.9f,"BMI 24.9");		
		
		targetLine185.setLineColor(mColors[3]);
		targetLine185.setLineWidth(0.5f);
		targetLine185.setTextColor(mColors[6]);
		targetLine185.setTextSize(12);


		targetLine249.setLineColor(mColors[4]);
		targetLine249.setLineWidth(0.5f);
		targetLine249.setTextColor(mColors[4]);
		targetLine249.setTextSize(12);
		// Clears the old limit lines first, because setChart runs on every onResume and would
		// otherwise add the two lines again each time.
		leftAxis.removeAllLimitLines();
		leftAxis.addLimitLine(targetLine249);
		leftAxis.addLimitLine(targetLine185);
		myChart.setDescription(""); // 设置描述
		myChart.setScaleEnabled(true);

		// set legend form size
		myChart.getLegend().setFormSize(12f);
		// Animates both axes over 2000 ms. Because this runs in onResume, the animation replays
		// whenever the screen returns.
		myChart.animateXY(2000, 2000);

		myChart.notifyDataSetChanged();
	}

	/**
	 * Uses the pattern "#", which prints whole numbers with DecimalFormat's default half-even
	 * rounding: 25.0 gives "25", 24.5 gives "24" and 25.5 gives "26".
	 */
	public class MyYAxisValueFormatter implements YAxisValueFormatter {

		private DecimalFormat mFormat;

		public MyYAxisValueFormatter() {
			mFormat = new DecimalFormat("#");
		}

		@Override
		public String getFormattedValue(float value, YAxis yAxis) {
			return mFormat.format(value);
		}
	}
}

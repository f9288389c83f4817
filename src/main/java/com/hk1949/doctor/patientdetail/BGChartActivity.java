/*
 * Plots a patient's blood glucose readings as a line chart. onCreate unpacks the serialized
 * reading list and the date-range labels passed by the caller into two parallel arrays of date
 * labels and glucose values. onResume then hands these to setLineChart, which builds the chart
 * data, colors each point by glucose band and sets up the axes and reference lines. The arrays are
 * filled once in onCreate, so every resume redraws the same data.
 */
package com.hk1949.doctor.patientdetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.BloodSugarBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class BGChartActivity extends BaseActivity implements View.OnClickListener {
	private ImageView topright;
	private ImageView back;
	private LineChart myChart;
	private String[] timearray;
	private double[] sugararray;
	private Button start;
	private Button end;
	/**
	 * Formats each reading's millisecond timestamp as month/day for the x-axis labels; the year is
	 * dropped, so readings on the same day of different years get the same label.
	 */
	SimpleDateFormat timeSdf=new SimpleDateFormat("MM/dd");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bgchart);
		setTitle("血糖详情");
		setLeftImageButtonListener(finishActivity);
		ActivityUtil.addActivitiesExceptHome(this);
		
		Intent intent=getIntent();
		String starttime=intent.getStringExtra("start");
		String endtime=intent.getStringExtra("end");
		getIntent().getExtras(); 
		
		// The 'datas' extra must be present, because its size is read without a null check. An
		// empty list gives zero-length arrays, which are still non-null, so onResume still draws a
		// chart with no points.
		ArrayList<BloodSugarBean> mDatas = (ArrayList<BloodSugarBean>) getIntent().getSerializableExtra("datas");
		timearray = new String[mDatas.size()];
		sugararray = new double[mDatas.size()];
		// Reverses the list in place, so points are plotted in the reverse of the order received;
		// index i of both arrays then refers to the same reading.
		Collections.reverse(mDatas);
		for (int i = 0; i < mDatas.size(); i++) {
			BloodSugarBean bean=mDatas.get(i);
			timearray[i] = timeSdf.format(new Date(bean.measureDatetime));
			sugararray[i] = bean.bloodGlucose;
		}
		// initViews must run before the setText calls below because it is what assigns start and
		// end.
		initViews();
		
		start.setText(starttime);
		end.setText(endtime);
		// The chart view is looked up after the arrays are built; onResume always follows
		// onCreate, so myChart is set before setLineChart uses it.
		myChart=(LineChart)findViewById(R.id.bloodSugarAnalysisMonitor);
	}
	/**
	 * 初始化view
	 */
	public void initViews() {
		topright=(ImageView)findViewById(R.id.iv_top_right);
		topright.setOnClickListener(this);
		topright.setBackgroundResource(R.drawable.button_top_liebiao);
		topright.setVisibility(View.VISIBLE);
		
		start=(Button)findViewById(R.id.starttime);
		end=(Button)findViewById(R.id.endtime);
	}


	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_right:
			ActivityUtil.removeExceptHomeAc(this);
			break;
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen redraws the chart and replays its
		// animation.
		if(sugararray!=null){
			setLineChart(myChart, sugararray, timearray);
		}
		
	}
	/**
	 * 画直线图
	 * 
	 * @param mLineChart
	 * @param bsValue
	 *            图上面的血糖值
	 * @param xValue
	 *            x轴的坐标值
	 */
	private void setLineChart(LineChart mLineChart, double[] bsValue,
			String[] xValue) {
		// 创建颜色
		int[] colorId = new int[] { Color.argb(255, 180, 180, 180),
				Color.argb(255, 233, 103, 102), Color.argb(255, 101, 232, 133),
				Color.argb(205, 251, 139, 99), Color.argb(255, 30, 30, 30),
				Color.argb(255, 244, 170, 103), Color.argb(0, 250, 250, 250),
				Color.argb(97, 97, 154, 228), Color.argb(255, 226, 106, 92),
				Color.argb(255, 253, 134, 91) };
		
		// x轴上面的坐标值
		ArrayList<String> xValues = new ArrayList<String>();
		// Interleaves blank labels with the dates, giving 2n+1 labels for n readings: for dates A
		// and B the list is "", A, "", B, "". The blanks space the points apart and keep the first
		// and last points off the chart edges.
		for(int m =0;m < xValue.length;m++){
			xValues.add("");
			xValues.add(xValue[m]);
		}
		xValues.add("");
		
		// y轴的坐标值（坐标点）
		ArrayList<Entry> yValues0 = new ArrayList<>();
		for (int m = 0; m < bsValue.length; m++) {
			// Reading m is placed at x index 2m+1, which is the slot holding its date label in the
			// interleaved list above (0→1, 1→3).
			yValues0.add(new Entry((float) bsValue[m], m*2+1));
		}
		
		
		// 折线点的颜色，红色为高血糖，绿色为正常血糖区间，橙色为低血糖
		int[] colorList = new int[bsValue.length];
		for (int k = 0; k < bsValue.length; k++) {
			// Both bounds are strict, so 7.8 itself is green and 3.9 itself is orange; for example
			// 8.0 is red, 5.5 green and 3.0 orange.
			if (bsValue[k] > 7.8) {
				colorList[k] = colorId[1];
			} else if (bsValue[k] > 3.9) {
				colorList[k] = colorId[2];
			} else {
				colorList[k] = colorId[3];
			}
		}
		// 创建折线（连接所有坐标点）
		LineDataSet set1;
		set1 = new LineDataSet(yValues0, "");
		set1.setColor(colorId[0]);//折线的整体颜色
		// colorList is index-aligned with yValues0, so each circle takes the color computed for
		// its own reading.
		set1.setCircleColors(colorList);//每个圆点的单独颜色
		set1.setDrawCircleHole(true);//是否声明圆点为空心
		set1.setCircleSize(4f);//圆点的大小
		set1.setDrawValues(false);  
		set1.setLineWidth(1.0f);
		
		// 添加数据点，传入data
		LineData data = new LineData(xValues, set1);
		mLineChart.setData(data);

		// -----------------X轴-----------------
		XAxis xAxis = mLineChart.getXAxis();
		// 没有网格线
		xAxis.setDrawGridLines(false);
		// 没有轴线
		xAxis.setDrawAxisLine(false);

		xAxis.setTextColor(colorId[4]);
		xAxis.setTextSize(15.0f);
		xAxis.setSpaceBetweenLabels(1);
		xAxis.setAvoidFirstLastClipping(true);
		xAxis.setLabelsToSkip(0);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		// -----------------右边Y轴-----------------
		YAxis rightAxis = mLineChart.getAxisRight();
		// 不显示右边Y轴
		rightAxis.setEnabled(false);

		// -----------------左边Y轴-----------------
		YAxis leftAxis = mLineChart.getAxisLeft();
		// 设置左边Y轴不从0开始
		leftAxis.setStartAtZero(false);
		// 先设置最大的范围
		leftAxis.setAxisMaxValue((float) 15);
		// 先设置最小的范围
		leftAxis.setAxisMinValue((float) 3);
		// Y轴的轴线不显示
		leftAxis.setDrawAxisLine(false);
		// 设置网格线的大小
		leftAxis.setGridLineWidth(1f);
		// 设置标签数量
		leftAxis.setLabelCount(7, true);
		leftAxis.setTextSize(16.0f);

		leftAxis.setTextColor(colorId[5]);
		leftAxis.setDrawGridLines(false);

		// The range (3 to 15) and the 7-label count are both forced, so labels fall every (15-3)/6
		// = 2 units: 3, 5, …, 15, and the integer-only formatter shows them exactly.
		leftAxis.setValueFormatter(new MyYAxisValueFormatter());

		// These thresholds match the cut-offs used for the point colors: 3.9 and 7.8 are the same
		// bounds as in the loop above.
		LimitLine ll1 = new LimitLine(3.9f, "3.9");// 低血糖值
		LimitLine ll2 = new LimitLine(6.1f, "6.1");// 正常高值
		LimitLine ll3 = new LimitLine(7.8f, "7.8");// 高血糖值

		ll1.setLineColor(colorId[7]);
		ll1.setLineWidth(0.5f);
		ll1.setTextColor(colorId[7]);
		ll1.setTextSize(12f);

		ll2.setLineColor(colorId[8]);
		ll2.setLineWidth(0.5f);
		ll2.setTextColor(colorId[8]);
		ll2.setTextSize(12f);

		ll3.setLineColor(colorId[9]);
		ll3.setLineWidth(0.5f);
		ll3.setTextColor(colorId[9]);
		ll3.setTextSize(12f);

		// Clearing first stops repeated calls from onResume from stacking duplicate limit lines on
		// the same axis.
		leftAxis.removeAllLimitLines();
		leftAxis.addLimitLine(ll3);
		leftAxis.addLimitLine(ll2);
		leftAxis.addLimitLine(ll1);

		// --------------------图表其他设置------------------------
		// 去掉描述部分
		mLineChart.setDescription("");
		// 去掉图例
		Legend mLegend = mLineChart.getLegend();
		mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		mLegend.setEnabled(false);
		mLineChart.setScaleEnabled(true);

		mLineChart.animateXY(2000, 2000, Easing.EasingOption.Linear,
				Easing.EasingOption.Linear);

		mLineChart.notifyDataSetChanged();
		
		mLineChart.setDoubleTapToZoomEnabled(true);
		// fitScreen resets any earlier zoom, and zoom then applies a tenfold scale on both axes,
		// so each redraw starts from the same zoom level.
		mLineChart.fitScreen();
		mLineChart.zoom(10, 10, 1, 1);
	}

	/**
	 * 定义y轴的数据全部显示为整数值
	 */
	public class MyYAxisValueFormatter implements YAxisValueFormatter {

		private DecimalFormat mFormat;

		public MyYAxisValueFormatter() {
			// The "#" pattern has no fraction digits, so values are rounded to whole numbers; for
			// example 5.0 gives "5".
			mFormat = new DecimalFormat("#");
		}

		@Override
		public String getFormattedValue(float value, YAxis yAxis) {

			return mFormat.format(value);
		}
	}

}

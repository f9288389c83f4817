/*
 * Plots a patient's body temperature readings, received as a serialized list under "datas", as an
 * MPAndroidChart line chart. onCreate reverses the list and copies each reading into two parallel
 * arrays: an "MM/dd" label and a temperature value. It also shows the "start" and "end" strings on
 * two buttons. onResume calls setLineChart, which places each reading between blank x labels,
 * colors each point by temperature band and fixes the left axis at 35.5 to 41.5. The top-right
 * button hands this activity to ActivityUtil.removeExceptHomeAc.
 */
package com.hk1949.doctor.patientdetail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.TemperatureBean;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class TemperatureChartActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back;private ImageView topright;
	private Button start,end;
	private double[] twarray;
	private String[] timearray;
	/**
	 * Formats with the default locale and time zone, so a reading near midnight can get a
	 * different day label on devices in different zones.
	 */
	SimpleDateFormat timeSdf = new SimpleDateFormat("MM/dd");
	private LineChart myChart;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_temperaturechart);
		setTitle("体温详情");
		setLeftImageButtonListener(finishActivity);
		ActivityUtil.addActivitiesExceptHome(this);
		String st = getIntent().getStringExtra("start");
		String et = getIntent().getStringExtra("end");
		getIntent().getExtras();
		// A missing "datas" extra makes datas null, and the size call below then throws.
		ArrayList<TemperatureBean> datas = (ArrayList<TemperatureBean>) getIntent().getSerializableExtra("datas");
		timearray = new String[datas.size()];
		twarray = new double[datas.size()];
		// Reverses the list in place, so index 0 of both arrays holds the last item as sent, and
		// that item is plotted leftmost.
		Collections.reverse(datas);
		for(int i = 0; i < datas.size(); i++){
			TemperatureBean bean = datas.get(i);
			// measureDatetime is used as milliseconds since the epoch, the unit Date(long)
			// expects.
			timearray[i] = timeSdf.format(new Date(bean.measureDatetime));
			twarray[i] = bean.temperature;
		}
		// Must run before the setText calls, which use the buttons that initViews looks up.
		initViews();
		start.setText(st);
		end.setText(et);
		// myChart is assigned at the end of onCreate, which is still before onResume first uses
		// it.
		myChart = (LineChart)findViewById(R.id.temperatureAnalysisMonitor);
	}

	public void initViews() {
		topright = (ImageView) findViewById(R.id.iv_top_right);
		topright.setOnClickListener(this);
		topright.setBackgroundResource(R.drawable.button_top_liebiao);
		topright.setVisibility(View.VISIBLE);
		start = (Button)findViewById(R.id.starttime);
		end = (Button)findViewById(R.id.endtime);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_right:
			ActivityUtil.removeExceptHomeAc(TemperatureChartActivity.this);
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		if(twarray != null){
			// Runs on every resume, so coming back to this screen rebuilds the chart and replays
			// its animation.
			setLineChart(myChart, twarray, timearray);
		}
	}
	
	/**
	 * 设置折线图
	 * @param lineChart
	 * @param values
	 * @param labels
	 */
	private void setLineChart(LineChart lineChart, double[] values, String[] labels) {
		// 设置样式
		int[] colors = new int[] {
				Color.argb(0xFF, 0xB4, 0xB4, 0xB4),
				Color.argb(0xFF, 0xE9, 0x67, 0x66),
				Color.argb(0xFF, 0x65, 0xE8, 0x85),
				Color.argb(0xCD, 0xFB, 0x8B, 0x63),
				Color.argb(0xFF, 0x1e, 0x1e, 0x1e),
				Color.argb(0xFF, 0xF4, 0xAA, 0x67),
				Color.argb(0x00, 0xfa, 0xfa, 0xfa),
				Color.argb(0x61, 0x61, 0x9a, 0xe4),
				Color.argb(0xFF, 0xE2, 0x6A, 0x5C),
				Color.argb(0xFF, 0xFD, 0x86, 0x5B),
		};
		
		// X轴标签
		ArrayList<String> xValues = new ArrayList<String>();
		// 插入间隔
		for(int i = 0; i<labels.length; i++){
			// For labels ["03/01","03/02"] this builds ["", "03/01", "", "03/02", ""], giving 2n+1
			// slots with a blank before each date.
			xValues.add("");
			xValues.add(labels[i]);
		}
		// The final blank adds empty space after the last date.
		xValues.add("");

		// y轴数据集
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		for(int i = 0; i<values.length; i++){
			// x index i*2+1 lines up with the label slot above: reading 0 sits at slot 1 ("03/01")
			// and reading 1 at slot 3 ("03/02").
			yValues.add(new Entry((float)values[i], i*2 + 1));
		}
		// 折点颜色
		int[] circleColors = new int[values.length];
		// circleColors follows the same index order as yValues, so each point gets the color for
		// its own reading.
		for(int i=0; i<values.length; i++){
			// Body temperature: 37.3 and above is high, 36.0 up to 37.3 is normal, below 36.0 is
			// low.
			if(values[i] >= 37.3) {
                circleColors[i] = colors[1];//偏高
            } else if(values[i] >= 36.0){
                circleColors[i] = colors[2];//正常
            } else{
                circleColors[i] = colors[3];//偏低
            }
		}

		//点集
		LineDataSet lineDataSet = new LineDataSet(yValues, "");
		lineDataSet.setColor(colors[0]);
		lineDataSet.setCircleColors(circleColors);
		lineDataSet.setDrawCircleHole(true);
		lineDataSet.setCircleSize(4);
		//值
		lineDataSet.setDrawValues(false);
		lineDataSet.setLineWidth(1f);

		//定义图表数据
		LineData lineData = new LineData(xValues, lineDataSet);
		lineChart.setData(lineData);

		XAxis xAxis = lineChart.getXAxis();
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(false);
		xAxis.setTextColor(colors[4]);
		xAxis.setTextSize(15f);
		xAxis.setSpaceBetweenLabels(1);
		xAxis.setAvoidFirstLastClipping(true);
		xAxis.setLabelsToSkip(0);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		//获取右侧Y轴
		YAxis rightAxis = lineChart.getAxisRight();
		rightAxis.setEnabled(false);

		//获取左侧Y轴
		YAxis leftAxis = lineChart.getAxisLeft();
		leftAxis.setStartAtZero(false);
		// The axis range is fixed and does not rescale to the data.
		leftAxis.setAxisMaxValue(41.5f);
		leftAxis.setAxisMinValue(35.5f);
		leftAxis.setDrawAxisLine(false);
		leftAxis.setGridLineWidth(1f);

		// Forcing 7 labels over the 6-degree span puts one label per degree: 35.5, 36.5, and so on
		// up to 41.5.
		leftAxis.setLabelCount(7, true);
		leftAxis.setTextSize(16f);
		leftAxis.setTextColor(colors[5]);
		leftAxis.setDrawGridLines(false);
		leftAxis.setValueFormatter(new MyYAxisValueFormatter());
		
		//图表描述
		lineChart.setDescription("");
		//图例
		lineChart.getLegend().setPosition(Legend.LegendPosition.BELOW_CHART_LEFT);
		lineChart.getLegend().setEnabled(false);
		lineChart.setScaleEnabled(true);
		// Animates both axes over 2000 ms with linear easing.
		lineChart.animateXY(2000, 2000, Easing.EasingOption.Linear, Easing.EasingOption.Linear);
		// Called after setData so the chart recomputes from the new data before drawing.
		lineChart.notifyDataSetChanged();
	}
	/**
	 * Inner class that formats the left-axis labels with one decimal place.
	 */
	public class MyYAxisValueFormatter implements YAxisValueFormatter{
		private DecimalFormat mFormat;
	    public MyYAxisValueFormatter(){
	    	// "0.0" keeps one decimal place. 36.5 shows as "36.5" and 37.5 as "37.5".
	    	mFormat = new DecimalFormat("0.0");
	    }
		@Override
		public String getFormattedValue(float value, YAxis yAxis) {
			// DecimalFormat uses the default locale, so in some locales the separator is a comma,
			// as in "36,5".
			return mFormat.format(value);
		}
		
	}
}

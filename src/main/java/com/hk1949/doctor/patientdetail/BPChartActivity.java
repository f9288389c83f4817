/*
 * Plots a patient's blood-pressure readings as a line chart with three series: systolic, diastolic
 * and pulse rate. onCreate reads the start/end texts and the list of BloodPressure readings from
 * the intent extras "start", "end" and "datas". It flips the list's order and copies it into four
 * parallel arrays. Each onResume passes those arrays to setChart, which builds the chart data,
 * styles the axes and the two reference lines, and replays the animation. The y-axis labels are
 * rounded to whole numbers by the inner formatter.
 */
package com.hk1949.doctor.patientdetail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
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
import com.hk1949.doctor.followup.bloodpressure.data.model.BloodPressure;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BPChartActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back;
    private ImageView topright;
    private Button start;
    private Button end;
    private LineChart myChart;
    private TextView title;
    private String[] timearray;
    /**
     * Turns the measurement timestamp into the short month/day label shown under each point.
     */
    SimpleDateFormat timeSdf = new SimpleDateFormat("MM/dd");
    /**
     * Parallel arrays sized to the reading count, so index i in each of these and in timearray
     * describes the same reading.
     */
    private double[] gaoyaarray, diyaarray, xinlvarray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpchart);
        setLeftImageButtonListener(finishActivity);
        ActivityUtil.addActivitiesExceptHome(this);
        setTitle("血压详情");
        initViews();

        String st = getIntent().getStringExtra("start");
        String et = getIntent().getStringExtra("end");
        // The cast only works because the sender put an ArrayList<BloodPressure> under this key.
        ArrayList<BloodPressure> datas = (ArrayList<BloodPressure>) getIntent().getSerializableExtra("datas");

        timearray = new String[datas.size()];
        gaoyaarray = new double[datas.size()];
        diyaarray = new double[datas.size()];
        xinlvarray = new double[datas.size()];

        // Reverses the received list in place before copying, so index 0 of every array holds the
        // last reading from the intent list.
        Collections.reverse(datas);
        for (int i = 0; i < datas.size(); i++) {
            // getMeasureDatetime is used as epoch milliseconds for java.util.Date.
            timearray[i] = timeSdf.format(new java.util.Date(datas.get(i).getMeasureDatetime()));
            gaoyaarray[i] = datas.get(i).getSbp();
            diyaarray[i] = datas.get(i).getDbp();
            xinlvarray[i] = datas.get(i).getPulseRate();
        }

        // These texts come straight from the caller's date buttons and are only displayed, not
        // used to filter the readings.
        start.setText(st);
        end.setText(et);

        myChart = (LineChart) findViewById(R.id.bloodPressureAnalysisMonitor);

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
    public void onResume() {
        super.onResume();
        // The row order systolic, diastolic, pulse must match the order of the three LineDataSets
        // built in setChart.
        double[][] values = {gaoyaarray, diyaarray, xinlvarray};
        // The arrays are filled in onCreate before the first onResume; each later resume rebuilds
        // the chart and replays its animation.
        if (gaoyaarray != null) {
            setChart(myChart, values, timearray);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_right:
                ActivityUtil.removeExceptHomeAc(this);

                break;

            default:
                break;
        }

    }

    /**
     * Builds x labels with empty gaps between them, turns each values row into one Entry list,
     * then styles the data sets, axes and limit lines before setting the data and animating.
     */
    private void setChart(final LineChart myChart, double[][] values, String[] labels) {
        int[] colors = new int[]{
                Color.argb(0xff, 0x3d, 0xb4, 0xc3),
                Color.argb(0xff, 0xf3, 0x99, 0x22),
                Color.argb(0xff, 0x9a, 0x6c, 0xb0),
                Color.argb(205, 30, 250, 30),
                Color.argb(205, 250, 30, 30),
                Color.argb(255, 3, 30, 30),
                Color.argb(255, 244, 170, 103),
                Color.argb(0, 255, 255, 255)

        };
        List<String> vals1 = new ArrayList<String>();
        int i;

        // each label is preceded by an empty slot so points sit at odd x indices
        for (i = 0; i < labels.length; i++) {
            vals1.add("");
            vals1.add(labels[i]);
        }
        // A trailing blank closes the padding: two labels "03/01","03/02" give ["", "03/01", "",
        // "03/02", ""], five slots in all.
        vals1.add("");


        ArrayList<ArrayList<Entry>> arrays = new ArrayList<ArrayList<Entry>>();
        for (i = 0; i < values.length; i++) {
            ArrayList<Entry> vals2 = new ArrayList<Entry>();
            for (int j = 0; j < values[i].length; j++)
                vals2.add(new Entry((float) values[i][j], j * 2 + 1));
            arrays.add(vals2);
        }
        // create a dataset and give it a type
        List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        // arrays.get(0..2) follow the row order of values, so each legend label here must stay
        // paired with its row.
        dataSets.add(new LineDataSet(arrays.get(0), "收缩压"));
        dataSets.add(new LineDataSet(arrays.get(1), "舒张压"));
        dataSets.add(new LineDataSet(arrays.get(2), "心率"));


        // Data set i takes colors[i], so the first three colors belong to the series; indices 3 to
        // 6 are reserved for limit lines and axis text.
        for (i = 0; i < dataSets.size(); i++) {
            ((LineDataSet) dataSets.get(i)).setColor(colors[i]);
            ((LineDataSet) dataSets.get(i)).setDrawCircleHole(false);
            ((LineDataSet) dataSets.get(i)).setCircleColor(colors[i]);
            ((LineDataSet) dataSets.get(i)).setCircleSize(3.5f);
            dataSets.get(i).setDrawValues(false);
            ((LineDataSet) dataSets.get(i)).setLineWidth(1f);
        }


        LineData lineData = new LineData(vals1, dataSets);

        myChart.setData(lineData);

        XAxis xAxis = myChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        xAxis.setTextColor(colors[5]);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setAvoidFirstLastClipping(false);


        // Zero skipping draws every slot, including the blank ones between dates.
        xAxis.setLabelsToSkip(0);
        xAxis.setTextSize(15f);
        xAxis.setSpaceBetweenLabels(1);


        YAxis rightxAxis = myChart.getAxisRight();
        rightxAxis.setEnabled(false);


        YAxis yAxis = myChart.getAxisLeft();
        yAxis.setStartAtZero(false);
        yAxis.setDrawGridLines(false);

        // A fixed range of 40 to 220 with the forced count of 7 below gives evenly spaced labels
        // 30 apart: 40, 70, 100 up to 220.
        yAxis.setAxisMinValue(40);
        yAxis.setAxisMaxValue(220);

        yAxis.setDrawAxisLine(false);


        yAxis.setTextSize(14f);
        yAxis.setTextColor(colors[6]); // left y-axis
        yAxis.setLabelCount(7, true);
        yAxis.setValueFormatter(new MyYAxisValueFormatter());

        // Horizontal reference lines on the left axis at 90 and 140, each labelled with its own
        // value.
        LimitLine l90 = new LimitLine(90, "90");
        LimitLine l140 = new LimitLine(140, "140");

        l90.setLineColor(colors[3]);
        l90.setLineWidth(0.5f);
        l90.setTextColor(colors[6]);
        l90.setTextSize(12f);

        l140.setLineColor(colors[4]);
        l140.setLineWidth(0.5f);
        l140.setTextColor(colors[4]);
        l140.setTextSize(12f);

        yAxis.addLimitLine(l140);
        yAxis.addLimitLine(l90);

        myChart.setDescription("");
        myChart.setScaleEnabled(true);
        myChart.getLegend().setFormSize(12f);
        myChart.animateXY(2000, 2000, Easing.EasingOption.Linear, Easing.EasingOption.Linear);
        myChart.notifyDataSetChanged();
        // Scales the x direction by 0.1 and leaves the y scale at 1, about the point (0, 0).
        myChart.zoom(0.1f, 1f, 0, 0);
    }

    /**
     * Prints axis values with the pattern "#", so fractions are dropped by DecimalFormat rounding
     * (half-even), e.g. 72.5 becomes "72".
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

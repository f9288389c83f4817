/*
 * Plots a list of ST values from the fragment arguments as one smoothed green line on an
 * MPAndroidChart LineChart. newInstance packs the page number, page size and list into a Bundle.
 * onActivityCreated unpacks them and then draws, so the chart view set up in initViews must
 * already exist by then. The left axis is fixed to the range -3 to 3 with two red dashed reference
 * lines, and the right axis is hidden.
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
import com.hk1949.doctor.utils.ScreenUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class STHeightLineChartFragment extends BaseFragment {
    int pageNo;// 分页序号
    int eachPageItemNum;// 每一页项目数量

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        pageNo = bundle.getInt("pageNo", 0);
        eachPageItemNum = bundle.getInt("eachPageItemNum", 7);
        // The list must be present in the arguments: if it is missing, stArray stays null and
        // drawing fails on its size.
        stArray =(ArrayList<Double>) bundle.getSerializable("stArray");
        init();
    }

    public static STHeightLineChartFragment newInstance(int page, int eachPageItemNum, List<Double> stArray) {
        STHeightLineChartFragment fragment = new STHeightLineChartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageNo", page);
        bundle.putInt("eachPageItemNum", eachPageItemNum);
        // The cast throws ClassCastException if the caller's List does not implement Serializable.
        bundle.putSerializable("stArray", (Serializable)stArray);
        fragment.setArguments(bundle);
        return fragment;
    }

    private LineChart mLineChartView;
    ArrayList<Double> stArray;

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void initRQs() {

    }

    @Override
    public void initViews() {
        setRootView(R.layout.fragment_ecg_stheight_linechart);
        mLineChartView = (LineChart) findViewById(R.id.mLineChartView);
    }


    private void init() {
        initDatasOnMPAndroidChart();
    }

    private void initDatasOnMPAndroidChart() {
        // Empty strings suppress the placeholder text the chart would show while it has no data,
        // and the description text below.
        mLineChartView.setNoDataText("");
        mLineChartView.setNoDataTextDescription("");

        mLineChartView.setDescription("");
        // Horizontal zoom grows with the data. Integer division keeps scale 1 for fewer than 60
        // points, otherwise the scale is size/60 as a float. So 150 points give 150/60 = 2, which
        // is non-zero, and a scale of 2.5, centred at x equal to the screen width and y 0.
        mLineChartView.zoom((float) (stArray.size() / 60 == 0 ? 1 : (float)stArray.size() / 60f), 1, ScreenUtil.getScreenWidth(getActivity()), 0, YAxis.AxisDependency.RIGHT);
        //x轴
        XAxis xAxis = mLineChartView.getXAxis();

        // Each point is labelled with its index as a string, so the labels and the entries built
        // below share the same 0-based x positions.
        List<String> xValues = new ArrayList<>();
        for (int i = 0; i < stArray.size(); i++) {
            xValues.add(String.valueOf(i));
        }
        xAxis.setValues(xValues);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        mLineChartView.getAxisRight().setEnabled(false);
        //y轴
        YAxis leftAxis = mLineChartView.getAxisLeft();
        // A fixed range keeps every instance on the same vertical scale; values outside -3 to 3
        // fall off the visible plot.
        leftAxis.setAxisMinValue(-3f);
        leftAxis.setAxisMaxValue(3f);
        LimitLine l1 = new LimitLine(0.2f, "0.2");
        l1.enableDashedLine(10, 10, 0);
        l1.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        l1.setTextSize(12f);
        l1.setTextColor(Color.RED);
        leftAxis.addLimitLine(l1);
        LimitLine l2 = new LimitLine(-0.1f, "-0.1");
        l2.enableDashedLine(10, 10, 0);
        l2.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_BOTTOM);
        l2.setTextSize(12f);
        l2.setTextColor(Color.RED);
        leftAxis.addLimitLine(l2);
        //区分段数据
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < stArray.size(); i++) {
            // Unboxes each Double and narrows it to float, using the loop index as its x position;
            // a null element would throw here.
            values.add(new Entry((float)(double)stArray.get(i), i));
        }
        LineDataSet lineDataSet = new LineDataSet(values, "ST变化趋势(mV)");
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        // Cubic Bezier smoothing with no circles or value labels draws the series as a plain
        // continuous curve.
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setLineWidth(2.0f);

        lineDataSet.setColor(getActivity().getResources().getColor(R.color.green_1));
        LineData lineData = new LineData(xValues, lineDataSet);
        mLineChartView.setData(lineData);

    }


}

/*
 * Shows one page of up to seven dated ST readings on the custom LineChartView, with a fixed -3 to
 * 3 Y range and two background bands split at 0. newInstance bundles the page index and the full
 * STData list. onActivityCreated reads them and calls init, which slices the page, pushes labels,
 * values and styling into the view and triggers a redraw. The fragment also formats the Y-axis
 * labels through formatAxisY.
 */
package com.hk1949.doctor.device.electrocardio.fragment;

import android.graphics.Color;
import android.os.Bundle;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseFragment;
import com.hk1949.doctor.device.electrocardio.data.STData;
import com.hk1949.doctor.device.electrocardio.widget.LineChartView;
import com.hk1949.doctor.utils.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RecentSTHeightFragment extends BaseFragment implements LineChartView.IFormatter {
    int pageNo;
    /** 每页多少条 */
    int eachPageItemNum;
    /** ST数据 */
    ArrayList<STData> stArray;

    /** 自定义LineChartView */
    private LineChartView mLineChartView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle mBundle = getArguments();
        pageNo = mBundle.getInt("pageNo", 0);
        // newInstance never stores this key, so the default 7 is read. init then replaces the
        // value based on the list size.
        eachPageItemNum = mBundle.getInt("eachPageItemNum", 7);
        // stArray has no initial value, so it stays null until this line assigns it.
        stArray = (ArrayList<STData>) mBundle.getSerializable("stArray");

        init();
    }

    public static RecentSTHeightFragment newInstance(int pageNo, ArrayList<STData> stArray) {
        RecentSTHeightFragment mRecentECGProcessDialogFragment = new RecentSTHeightFragment();

        Bundle mBundle = new Bundle();
        mBundle.putInt("pageNo", pageNo);
        mBundle.putSerializable("stArray", stArray);

        mRecentECGProcessDialogFragment.setArguments(mBundle);

        return mRecentECGProcessDialogFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        setRootView(R.layout.fragment_ecg_stheight_linechart);
        mLineChartView = (LineChartView) findViewById(R.id.mLineChartView);
        mLineChartView.setLabel("ST高度(毫伏)");
    }

    @Override
    public void initRQs() {
    }

    private void init() {
        int totalPage;// 总页数
        // Page count is the size divided by seven, rounded up. For example, 7 readings give
        // exactly 1 page, and 10 readings give 1 + 1 = 2 pages.
        if (stArray.size() % 7 == 0) {
            totalPage = stArray.size() / 7;
        } else {
            totalPage = (stArray.size() / 7) + 1;
        }

        boolean isLastPage = pageNo == (totalPage - 1) ? true : false;

        // With 10 readings, the last page (index 1) holds 10 - 7 = 3 items, and full pages hold 7.
        if (isLastPage && (stArray.size() % 7) != 0) {
            eachPageItemNum = (stArray.size() - pageNo * 7);
        } else {
            eachPageItemNum = 7;
        }

        // 构造X轴
        String[] AxisXLabels = new String[eachPageItemNum];
        for (int i = 0; i < AxisXLabels.length; i++) {
            // Page pageNo starts at offset pageNo*7 in the full list, so labels and values come
            // from the same slice.
            AxisXLabels[i] = stArray.get(pageNo * 7 + i).date;
        }
        mLineChartView.setAxisXLabels(AxisXLabels);

        // 构造数据集
        float[] values = new float[eachPageItemNum];
        for (int i = 0; i < values.length; i++) {
            // Each st value is cast to float and also logged at error level.
            values[i] = (float) stArray.get(pageNo * 7 + i).st;
            Logger.e("st " + values[i]);
        }
        mLineChartView.setValues(values);

        // Y轴显示响应个数的整数
        mLineChartView.setAxisYCount(7);
        // 默认Y轴
        mLineChartView.setAxisYMaxValue(3.0f);
        mLineChartView.setAxisYMinValue(-3.0f);

        //  初始坐标轴颜色集合
        int[] colors = {
                Color.parseColor("#62CA7B"),
                Color.parseColor("#62CA7B"),
                Color.parseColor("#62CA7B"),
                Color.parseColor("#F57865"),
                Color.parseColor("#F57865"),
                Color.parseColor("#F57865"),
                Color.parseColor("#F57865")
        };
        mLineChartView.setAxisYColors(colors);

        // 坐标格式化
        mLineChartView.setFormatter(this);

        // One cut value at 0 with two colors, so colorDivide holds one more entry than divides.
        float[] divides = {
                0
        };
        int[] colorDivide = {
                Color.parseColor("#E6FAED"),
                Color.parseColor("#FFEBEB")
        };

        mLineChartView.setBGColorDivide(divides, colorDivide);

        mLineChartView.requestLayout();
        mLineChartView.invalidate();
    }

    @Override
    public String formatAxisY(double value) {
        // The "#.00" pattern always prints two decimals but no leading integer zero. For example,
        // 1.5 gives "1.50", 0.5 gives ".50" and -3 gives "-3.00".
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        String p = decimalFormat.format(value);
        return p;
    }
}

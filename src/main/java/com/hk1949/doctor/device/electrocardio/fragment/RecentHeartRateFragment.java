/*
 * Draws one page of up to seven dated heart-rate readings on the custom LineChartView, with a
 * fixed 30–210 Y range, colored axis labels and background bands. newInstance bundles the page
 * index and the full HeartRateData list. onActivityCreated reads them and calls initDatas, which
 * slices out the page, passes labels, values and styling to the view, and asks it to re-layout and
 * redraw. The fragment also acts as the view's Y-axis formatter.
 */
package com.hk1949.doctor.device.electrocardio.fragment;

import android.graphics.Color;
import android.os.Bundle;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseFragment;
import com.hk1949.doctor.device.electrocardio.data.HeartRateData;
import com.hk1949.doctor.device.electrocardio.widget.LineChartView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RecentHeartRateFragment extends BaseFragment implements LineChartView.IFormatter {
    int pageNo;

    /** 每页多少条 */
    int eachPageItemNum;
    ArrayList<HeartRateData> heartRateArray = new ArrayList<>();
    /** 自定义LineChartView */
    private com.hk1949.doctor.device.electrocardio.widget.LineChartView heartRateVariationView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle mBundle = getArguments();
        pageNo = mBundle.getInt("pageNo", 0);
        // newInstance never stores this key, so the default 7 is read. initDatas recomputes the
        // value from the list size anyway.
        eachPageItemNum = mBundle.getInt("eachPageItemNum", 7);
        heartRateArray = (ArrayList<HeartRateData>) mBundle.getSerializable("heartRateArray");

        initDatas();
    }

    public static RecentHeartRateFragment newInstance(int pageNo, ArrayList<HeartRateData> heartRateArray) {
        RecentHeartRateFragment mRecentECGProcessDialogFragment = new RecentHeartRateFragment();

        Bundle mBundle = new Bundle();
        mBundle.putInt("pageNo", pageNo);
        mBundle.putSerializable("heartRateArray", heartRateArray);

        mRecentECGProcessDialogFragment.setArguments(mBundle);

        return mRecentECGProcessDialogFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initViews() {
        setRootView(R.layout.fragment_ecg_heartrate_linechart);
        heartRateVariationView = (LineChartView) findViewById(R.id.heartRateVariationView);
        heartRateVariationView.setLabel("心率(BMP)");
    }

    @Override
    public void initRQs() {
    }

    private void initDatas() {
        int totalPage;// 总页数
        // totalPage is the list size divided by seven, rounded up. For example, 17 readings give 2
        // full pages plus 1, so 3 pages with indexes 0 to 2.
        if (heartRateArray.size() % 7 == 0) {
            totalPage = heartRateArray.size() / 7;
        } else {
            totalPage = (heartRateArray.size() / 7) + 1;
        }

        boolean isLastPage = pageNo == (totalPage - 1) ? true : false;

        // Only a short last page gets fewer than seven items. With 17 readings, page 2 holds 17 -
        // 2*7 = 3, and every other page holds 7.
        if (isLastPage && (heartRateArray.size() % 7) != 0) {
            eachPageItemNum = (heartRateArray.size() - pageNo * 7);
        } else {
            eachPageItemNum = 7;
        }

        // 构造X轴
        String[] AxisXLabels = new String[eachPageItemNum];
        for (int i = 0; i < AxisXLabels.length; i++) {
            // Page pageNo starts at offset pageNo*7 in the full list, so page 1 reads items 7 to
            // 13.
            AxisXLabels[i] = heartRateArray.get(pageNo * 7 + i).date;
        }
        heartRateVariationView.setAxisXLabels(AxisXLabels);

        // 构造数据集
        float[] values = new float[eachPageItemNum];
        for (int i = 0; i < values.length; i++) {
            values[i] = heartRateArray.get(pageNo * 7 + i).heartRate;
        }
        heartRateVariationView.setValues(values);

        // Y轴显示响应个数的整数
        heartRateVariationView.setAxisYCount(7);
        // 默认Y轴
        heartRateVariationView.setAxisYMaxValue(210.0f);
        heartRateVariationView.setAxisYMinValue(30.0f);

        //  初始坐标轴颜色集合
        int[] colors = {
                Color.parseColor("#F5AF66"),
                Color.parseColor("#70CE86"),
                Color.parseColor("#70CE86"),
                Color.parseColor("#F57865"),
                Color.parseColor("#F57865"),
                Color.parseColor("#F57865"),
                Color.parseColor("#F57865")
        };
        heartRateVariationView.setAxisYColors(colors);

        // 坐标格式化
        heartRateVariationView.setFormatter(this);

        // 绘制背景色
        float[] divides = {
                60, 100
        };
        // colorDivide holds one more entry than divides: two cut values, 60 and 100, with three
        // background colors.
        int[] colorDivide = {
                Color.parseColor("#FEF4E9"),
                Color.parseColor("#E6FAED"),
                Color.parseColor("#FFEBEB")
        };

        heartRateVariationView.setBGColorDivide(divides, colorDivide);

        // requestLayout and invalidate make the view measure and draw again with the new labels,
        // values and ranges.
        heartRateVariationView.requestLayout();
        heartRateVariationView.invalidate();
    }

    @Override
    public String formatAxisY(double value) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        String p = decimalFormat.format(value);
        return p;
    }
}

/*
 * For a non-null chart, calls zoom with all-zero arguments, logs how many x values the data has,
 * then moves the view to twice that count so it lands at the right end.
 */
package com.hk1949.doctor.mysign.device;

import com.github.mikephil.charting.charts.LineChart;
import com.hk1949.doctor.utils.Logger;

public class LineChartCongfig {
    public static void commonConfig(LineChart lineChart) {

        // The chart must already have line data, because getLineData() is used without a null
        // check.
        if (lineChart != null) {
            lineChart.zoom(0,0,0,0);
            Logger.e("跳转位置 "+lineChart.getLineData().getXVals().size());
            //横向移动
            lineChart.moveViewToX(lineChart.getLineData().getXVals().size()*2);
        }


    }
}

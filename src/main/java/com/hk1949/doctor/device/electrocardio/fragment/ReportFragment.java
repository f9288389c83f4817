/*
 * Fills a text summary of one ECG measurement: start time, duration as hh:mm:ss, heart rate, PR,
 * QRS, QT, ST height, and how often each finding occurs across the record's sections. initViews
 * finds the TextViews. onActivityCreated takes the EcgMeasureRecord from the "data" argument and
 * hands it to loadData, which writes the fields. A null record leaves every view as the layout
 * defines it.
 */
package com.hk1949.doctor.device.electrocardio.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseFragment;
import com.hk1949.doctor.device.electrocardio.business.process.EcgDataProcessor;
import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;
import com.hk1949.doctor.device.electrocardio.data.model.EcgSectionData;
import com.hk1949.doctor.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ReportFragment extends BaseFragment {

    TextView tvTimeValue;
    TextView tvDuration;
    TextView tvBPM;
    TextView tvPR;
    TextView tvQRS;
    TextView tvQT;
    TextView tvST;
    TextView tvSituation;

    EcgMeasureRecord mData;

    @Override
    public void initViews() {
        setRootView(R.layout.fragment_ecg_report);
        tvTimeValue = (TextView) findViewById(R.id.tvTimeValue);
        tvDuration = (TextView) findViewById(R.id.tvDuration);
        tvBPM = (TextView) findViewById(R.id.tvBPM);
        tvPR = (TextView) findViewById(R.id.tvPR);
        tvQRS = (TextView) findViewById(R.id.tvQRS);
        tvQT = (TextView) findViewById(R.id.tvQT);
        tvST = (TextView) findViewById(R.id.tvST);
        tvSituation = (TextView) findViewById(R.id.tvSituation);
    }

    @Override
    public void initRQs() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A missing "data" key yields null, which loadData returns on without touching the views.
        mData = (EcgMeasureRecord) getArguments().getSerializable("data");

        loadData(mData);
    }

    private void loadData(EcgMeasureRecord data) {

        if (data == null) {
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // getMeasureDatetime is passed to Date as epoch milliseconds and printed in local time.
        tvTimeValue.setText(sdf.format(new Date(data.getMeasureDatetime())));

        // Integer division drops the millisecond remainder, so 3725900 ms becomes 3725 s.
        long duration = data.getMeasureDuration() / 1000;//持续时间（秒为单位）

        // Hours and total minutes both come from the whole seconds. Minutes are reduced modulo 60
        // further down.
        long long_hour = duration / 3600;
        long long_minute = duration / 60;

        String hour;
        // Hours are capped at "99" and zero-padded below 10, so the field never exceeds two
        // digits.
        if (long_hour >= 99) {
            hour = "99";
        } else if (long_hour < 10) {
            hour = "0" + long_hour;
        } else {
            hour = long_hour + "";
        }
        String minute;
        // Worked example: 3725 s gives hour 1 -> "01", then 62 minutes -> 62 % 60 = 2 -> "02",
        // then 3725 % 60 = 5 -> "05", shown as 01:02:05.
        if ((long_minute % 60) < 10) {
            minute = "0" + (long_minute % 60);
        } else {
            minute = "" + (long_minute % 60);
        }
        String second;
        if (duration % 60 < 10) {
            second = "0" + duration % 60;
        } else {
            second = "" + duration % 60;
        }

        tvDuration.setText(new StringBuilder().append("检测持续时间:").append(hour).append(":").append(minute).append(":").append(second).toString());
        tvBPM.setText("心率:" + data.getHeartRate() + "次/分钟");
        tvQRS.setText("QRS宽度:" + data.getQrsWidth() + "ms");
        tvPR.setText("PR间期:" + data.getPrInterval() + "ms");
        tvQT.setText("QT间期:" + data.getQtInterval() + "ms");
        tvST.setText(new StringBuilder().append("ST高度:").append(data.getStHeight()).append("mV").toString());

        List<EcgSectionData> mECGAnalysisList = data.getEcgParts();
        // Without a section list, the situation view keeps whatever text it already had.
        if (mECGAnalysisList != null) {

            Logger.e("共有节点 " + mECGAnalysisList.size());

            //统计各情况出现的次数
            HashMap<String, Integer> map = new HashMap<String, Integer>();

            for (EcgSectionData anylysis : mECGAnalysisList) {
                // Only the low 13 bits of each section's info value go to getSituation. The
                // trimmed result is split on commas, and each piece counts as one occurrence.
                String situations = EcgDataProcessor.getSituation(anylysis.getInfo() & 0x1fff).trim();

                if (!TextUtils.isEmpty(situations)) {
                    String[] strs = situations.split(",");

                    Logger.e("situations = " + situations + " ");

                    for (int i = 0; i < strs.length; i++) {
                        Logger.e("key = " + strs[i] + " ");
                        // A first sighting stores 1 and later ones add 1, so a piece reported by
                        // three sections ends with a count of 3.
                        map.put(strs[i], (map.get(strs[i]) == null ? 1 : map.get(strs[i]) + 1));
                    }
                }
            }

            //往界面上添加HashMap 中的数据
            tvSituation.setText("");
            // The view is cleared just before this loop. HashMap iteration order is undefined, so
            // the lines may appear in any order.
            for (String key : map.keySet()) {
                Logger.e(key + ":" + map.get(key) + "次");
                tvSituation.append(key + ":" + map.get(key) + "次" + "\n");
            }

        }
    }
}

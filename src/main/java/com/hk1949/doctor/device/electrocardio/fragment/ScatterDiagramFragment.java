/*
 * Builds two scatter plots from the RR intervals of one ECG measure record passed under the
 * argument key "data". For the ECGRRView, each interval is paired with the next one. For the
 * ECGHeartRateView, each difference between consecutive intervals is paired with the following
 * difference. Both views also show the record's duration divided by 1000.
 */
package com.hk1949.doctor.device.electrocardio.fragment;

import android.graphics.PointF;
import android.os.Bundle;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseFragment;
import com.hk1949.doctor.device.electrocardio.business.process.EcgDataProcessor;
import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;
import com.hk1949.doctor.device.electrocardio.widget.ECGHeartRateView;
import com.hk1949.doctor.device.electrocardio.widget.ECGRRView;
import com.hk1949.doctor.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class ScatterDiagramFragment extends BaseFragment {
    ECGRRView mECGRRView;
    ECGHeartRateView mECGHeartRateView;
    EcgMeasureRecord mData;

    @Override
    public void initViews() {
        setRootView(R.layout.fragment_ecg_scatterdiagram);

        mECGRRView = (ECGRRView) findViewById(R.id.rrView);
        mECGHeartRateView = (ECGHeartRateView) findViewById(R.id.heartRateView);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mData = (EcgMeasureRecord) getArguments().getSerializable("data");
        loadData(mData);

    }

    @Override
    public void initRQs() {


    }

    private void loadData(EcgMeasureRecord data) {


        ArrayList<PointF> p = new ArrayList<>();
        ArrayList<PointF> p2 = new ArrayList<>();

        List<Integer> rr = EcgDataProcessor.getRR(data);
        // n intervals yield n-1 pairs and n-2 difference pairs; with fewer than two intervals both
        // lists stay empty. For rr = [800, 820, 790] the first list gets (800, 820) and (820,
        // 790), and the second gets (20, -30).
        for (int i = 0; i < rr.size() - 1; i++) {
            PointF p1 = new PointF();
            p1.x = rr.get(i);
            p1.y = rr.get(i + 1);
            p.add(p1);

            // The difference point needs rr[i+2], so it is skipped on the last pass of the loop.
            if (i < rr.size() - 2) {
                PointF p3 = new PointF();
                p3.x = rr.get(i + 1).floatValue() - rr.get(i).floatValue();
                p3.y = rr.get(i + 2).floatValue() - rr.get(i + 1).floatValue();
                Logger.e("p2 x " + p3.x + " y " + p3.y);
                p2.add(p3);
            }
        }
        Logger.e("共有节点 " + p.size());

        mECGRRView.setPoints(p);
        // Duration comes from the mData field rather than the parameter; both refer to the same
        // record here.
        mECGRRView.setDuration(String.valueOf(mData.getMeasureDuration() / 1000));
        // invalidate makes each view redraw with the points just set.
        mECGRRView.invalidate();

        Logger.e("共有节点2 " + p2.size());
        mECGHeartRateView.setPoints(p2);
        mECGHeartRateView.setDuration(String.valueOf(mData.getMeasureDuration() / 1000));
        mECGHeartRateView.invalidate();
    }


}

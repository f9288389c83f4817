/*
 * Lists every measurement the held meter reports while this screen is open, and opens the record
 * screen for a tapped one. onCreate attaches a measure listener to the device in
 * BloodPressureDeviceManager. Each measurement adds to two lists kept in step, the raw numbers and
 * their display rows, and a tap reads the numbers back by row position. onDestroy takes the
 * listener off again.
 */
package com.hk1949.doctor.followup.bloodpressure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.followup.bloodpressure.device.BloodPressureDevice;
import com.hk1949.doctor.followup.bloodpressure.device.BloodPressureDeviceManager;
import com.hk1949.doctor.utils.SessionPersonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The readings the meter holds, listed as it sends them; a tapped reading goes to the record
 * screen for the person being followed up.
 */
public class BPGetAllDataActivity extends BaseActivity {
    /**
     * Each entry is {systolic, diastolic, pulse}, at the same index as its row in rows.
     */
    private final List<int[]> readings = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_get_all_data);
        setTitle("血压数据");
        setLeftImageButtonListener(finishActivity);
        ListView lvDatas = (ListView) findViewById(R.id.lv_datas);
        // The adapter shows rows itself, so additions appear after notifyDataSetChanged.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        lvDatas.setAdapter(adapter);
        lvDatas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int[] reading = readings.get(position);
                // The pressures travel as floats and the pulse as an int, under the keys the
                // record screen reads; the person is the session's, not one passed in.
                startActivity(new Intent(getActivity(), AddBPDataActivity.class)
                        .putExtra(AddBPDataActivity.KEY_PERSON_ADDBP_DATA_INFO, SessionPersonHolder.getPerson())
                        .putExtra("gaoya", (float) reading[0])
                        .putExtra("diya", (float) reading[1])
                        .putExtra("xinlv", reading[2]));
            }
        });
        BloodPressureDevice device = BloodPressureDeviceManager.get();
        // With no held meter the list simply stays empty.
        if (device != null) {
            device.setOnMeasureListener(new BloodPressureDevice.OnMeasureListener() {
                @Override
                public void onMeasure(int sbp, int dbp, int pulse) {
                    // BloodPressureBLEDevice posts measurements to the main thread, so the lists
                    // and the adapter are changed on the UI thread.
                    readings.add(new int[]{sbp, dbp, pulse});
                    rows.add(sbp + "/" + dbp + " mmHg  心率 " + pulse);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The held meter outlives this screen; without this, its listener would keep adding to the
        // list of a destroyed screen.
        BloodPressureDeviceManager.stopListening();
        super.onDestroy();
    }
}

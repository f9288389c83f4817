/*
 * Waits for a measurement from the meter held in BloodPressureDeviceManager and passes it, with
 * the person from the intent, to AddBPDataActivity, then closes. If no meter is held, it only
 * shows a not-connected message.
 */
package com.hk1949.doctor.followup.bloodpressure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.followup.bloodpressure.device.BloodPressureDevice;
import com.hk1949.doctor.followup.bloodpressure.device.BloodPressureDeviceManager;
import com.hk1949.doctor.model.Person;

/**
 * Measuring: waits for the connected meter's measurement, then hands it to the record screen
 * ("gaoya", "diya", "xinlv") for the person being followed up.
 */
public class BPMeasureActivity3 extends BaseActivity {
    private Person person;
    private TextView tvState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpmeasure3);
        setTitle("血压测量");
        setLeftImageButtonListener(finishActivity);
        // May be null when the extra is absent; it is passed on unchanged.
        person = (Person) getIntent().getSerializableExtra("key_person_bfmat3_info");
        tvState = (TextView) findViewById(R.id.tv_state);
        BloodPressureDevice device = BloodPressureDeviceManager.get();
        if (device == null) {
            tvState.setText("血压计未连接");
            return;
        }
        tvState.setText("测量中，请保持安静...");
        // finish leads to onDestroy, which clears this listener, so later measurements do not open
        // more record screens.
        device.setOnMeasureListener(new BloodPressureDevice.OnMeasureListener() {
            @Override
            public void onMeasure(int sbp, int dbp, int pulse) {
                startActivity(new Intent(getActivity(), AddBPDataActivity.class)
                        .putExtra(AddBPDataActivity.KEY_PERSON_ADDBP_DATA_INFO, person)
                        .putExtra("gaoya", (float) sbp)
                        .putExtra("diya", (float) dbp)
                        .putExtra("xinlv", pulse));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Also runs after the early return; with no meter held, stopListening clears nothing.
        BloodPressureDeviceManager.stopListening();
        super.onDestroy();
    }
}

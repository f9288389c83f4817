/*
 * Shows one instruction step of the blood pressure measurement, chosen by the "mode" extra: 1 (the
 * default) uses activity_bpmeasure1 and any other value uses activity_bpmeasure11. Tapping next on
 * step 1 relaunches this activity with mode 2, and on step 2 opens BPMeasureActivity3. Each hop
 * forwards the Person and the "BTInfo" Parcelable and finishes the current screen.
 */
package com.hk1949.doctor.followup.bloodpressure.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.utils.Logger;

public class BPMeasureActivity2 extends BaseActivity implements View.OnClickListener {


    private TextView tv_nextBtn;


    /**
     * Key that BPMeasureActivity uses to pass the Person, and that this activity reuses when it
     * relaunches itself.
     */
    public static final String KEY_PERSON_BPMAT_INFO = "key_person_bfmat_info";
    private Person person;
    int mode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        person = (Person) getIntent().getSerializableExtra(KEY_PERSON_BPMAT_INFO);
        // The Person extra is required: without it, person is null and getPersonName throws a
        // NullPointerException here.
        Logger.e("0_0","BPMeasureActivity2.......................person"+person.getPersonName());
        // Defaults to 1 when the extra is absent, which is the case for the launch from
        // BPMeasureActivity.
        mode = getIntent().getIntExtra("mode",1);
        if (mode ==1) {
            setContentView(R.layout.activity_bpmeasure1);
        }else {
            setContentView(R.layout.activity_bpmeasure11);

        }
        initView();
        setListeners();
        setVoiceController();
    }

    private void setVoiceController() {

    }

    private void initView() {
        tv_nextBtn = (TextView) findViewById(R.id.tv_nextBtn);
        setTitle("血压测量");
        setLeftImageButtonListener(finishActivity);
    }


    private void setListeners() {
        tv_nextBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                onBackPressed();
                break;
            case R.id.tv_nextBtn:
                Intent intent;
                // For example, mode 1 starts a new instance with mode 2, and mode 2 starts
                // BPMeasureActivity3, passing the Person under a different key.
                if (mode == 1) {
                    intent = new Intent(getActivity(), BPMeasureActivity2.class);
                    intent.putExtra("mode",2);
                    intent.putExtra(KEY_PERSON_BPMAT_INFO, person);
                    // "BTInfo" is copied through unchanged; if it is absent, null is put on, so
                    // later steps see it as missing as well.
                    Parcelable parcelable = getIntent().getParcelableExtra("BTInfo");
                    intent.putExtra("BTInfo",parcelable);
                }else {
                    intent = new Intent(getActivity(), BPMeasureActivity3.class);
                    intent.putExtra("key_person_bfmat3_info", person);
                    Parcelable parcelable = getIntent().getParcelableExtra("BTInfo");
                    intent.putExtra("BTInfo",parcelable);
                }
                startActivity(intent);
                // Finishing each step means Back from the next screen skips the earlier steps
                // instead of returning here.
                finish();
                break;
            default:
                break;
        }
    }
}

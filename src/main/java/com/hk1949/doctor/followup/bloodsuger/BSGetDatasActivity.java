package com.hk1949.doctor.followup.bloodsuger;

import android.os.Bundle;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.model.Person;
import com.hlmt.android.bt.BTInfo;

/**
 * The blood-sugar meter found by the search, for the person being followed up.
 */
public class BSGetDatasActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bs_get_datas);
        setTitle("血糖数据");
        setLeftImageButtonListener(finishActivity);
        BTInfo btInfo = getIntent().getParcelableExtra("BTInfo");
        Person person = (Person) getIntent().getSerializableExtra("key_person_bsdatas_info");
        ((TextView) findViewById(R.id.tv_person)).setText(person == null ? "" : person.getPersonName());
        ((TextView) findViewById(R.id.tv_device)).setText(btInfo == null ? "" : btInfo.getDeviceName() + " " + btInfo.getDeviceAddress());
    }
}

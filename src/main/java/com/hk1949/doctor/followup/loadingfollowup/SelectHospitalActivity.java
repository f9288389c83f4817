/*
 * Shows the hospital selection layout and does nothing more; it reads no extras and sets no
 * result.
 */
package com.hk1949.doctor.followup.loadingfollowup;

import android.os.Bundle;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;

/**
 * @description 挑选医院
 */
public class SelectHospitalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_hospital);
    }
}

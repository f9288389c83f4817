/*
 * Shows the security settings screen with a back button and a title, after registering itself
 * through ActivityUtil.addTemp. A click on the view with id lay_modify_password opens
 * ModifyPasswordActivity, and clicks on any other id are ignored.
 */
package com.hk1949.doctor.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.user.ModifyPasswordActivity;

/**
 * 安全设置
 */
public class SecuritySettingsActivity extends BaseActivity{

    Button btn_exit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ActivityUtil.addTemp(getActivity());
        setContentView(R.layout.activity_security_settings);
        setLeftImageButtonListener(finishActivity);
        setTitle("安全设置");
    }
    @Override
    public void onClick(View v) {

        switch(v.getId()){
            case R.id.lay_modify_password:
                Intent modify_password = new Intent(getActivity(), ModifyPasswordActivity.class);
                startActivity(modify_password);
                break;
        }
    }
}

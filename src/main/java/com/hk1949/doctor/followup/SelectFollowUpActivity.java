/*
 * Shows the follow-up selection layout, whose only wired control is the top-left button, using the
 * inherited finishActivity listener.
 */
package com.hk1949.doctor.followup;

import android.os.Bundle;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;

public class SelectFollowUpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_follow_up);
		initView();
	}

	private void initView() {
		setLeftImageButtonListener(finishActivity);
	}


}

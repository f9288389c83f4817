/*
 * Shows the follow-up status screen with a fixed header title and a tab underline sized to one of
 * three equal tabs.
 */
package com.hk1949.doctor.followup;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;

public class FollowUpSituationActivity extends BaseActivity {

	private ViewGroup header;
	private TextView head_text;
	private ImageView ivTabLine;
	private int screenWidth;
	/**
	 * Number of tabs the screen width is split between.
	 */
	private static final int num = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_up_situation);
		initView();
		initTabLine();
	}

	private void initView() {
		header = (ViewGroup) findViewById(R.id.ui);
		head_text = (TextView) header.findViewById(R.id.header_text);
		ivTabLine = (ImageView) findViewById(R.id.iv_bottom_line);

		head_text.setText("随访情况");
	}

	private void initTabLine() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// The cast needs the underline's parent to be a LinearLayout.
		android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) ivTabLine
				.getLayoutParams();
		// Integer division: on a 1080-pixel-wide screen each tab gets 360 pixels.
		lp.width = screenWidth / num;
		ivTabLine.setLayoutParams(lp);
	}
}

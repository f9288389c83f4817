/*
 * First step of password recovery: the user enters a phone number and the characters drawn by a
 * CheckView image. onCreate builds the views, registers the screen with ActivityUtil.addTemp and
 * lets a tap on the image redraw it, so res holds the answers for the image currently shown. The
 * Next button checks the image code, then the phone, and only then opens GetCodeActivity with the
 * number under PHONE.
 */
package com.hk1949.doctor.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.utils.CheckGetUtil;
import com.hk1949.doctor.widget.CheckView;

public class FindPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText etPhone;
	private Button btnNext;
	// 验证码部分
	private CheckView mMyView = null;
	/**
	 * Replaced as a whole each time getValidataAndSetImage draws a new image.
	 */
	private String[] res = new String[4];
	String Str = "";
	private EditText etCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		initView();

		ActivityUtil.addTemp(getActivity());
		mMyView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				res = mMyView.getValidataAndSetImage();
			}
		});
	}

	private void initView() {

		setTitle("找回密码");
		setLeftImageButtonListener(finishActivity);
		findView();
		setClickListener();
	}

	private void findView() {
		mMyView = (CheckView) findViewById(R.id.checkView);
		etCode = (EditText) findViewById(R.id.etCode);

		etPhone = (EditText) findViewById(R.id.etPhone);
		// Both inputs keep their hint in the tag and share mEditTextListener.
		etPhone.setTag(etPhone.getHint());
		etPhone.setOnFocusChangeListener(mEditTextListener);

		etCode.setTag(etCode.getHint());
		etCode.setOnFocusChangeListener(mEditTextListener);

		btnNext = (Button) findViewById(R.id.btnNext);

		btnNext.setBackgroundDrawable(DrawableFactory.makeReserveBackground(
				Color.WHITE, getResources().getColor(R.color.text_green)));
		btnNext.setTextColor(DrawableFactory.makeColorStateList(getResources()
				.getColor(R.color.text_green), Color.WHITE));

		// 验证码
		res = mMyView.getValidataAndSetImage();
	}

	private void setClickListener() {
		btnNext.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNext:
			Intent intent;
			// 输入验证码匹配
			Str = etCode.getText().toString();
			intent = new Intent();
			// The image code is checked first, so a wrong code is reported even when the phone
			// field is empty.
			if (CheckGetUtil.checkNum(Str, res)) {

				if (StringUtil.isEmpty(etPhone.getText().toString())) {
					ToastFactory.showToast(this, "请输入手机号码");
					break;
				}

				// Counts characters, not digits: a 10-character entry is rejected, while any 11
				// characters pass.
				if (etPhone.getText().toString().length() != 11) {
					ToastFactory.showToast(this, "请输入11位手机号码");
					break;
				}

				intent.setClass(this, GetCodeActivity.class);
				intent.putExtra("PHONE", etPhone.getText().toString());
				startActivity(intent);
			} else {
				ToastFactory.showToast(this, "验证码不正确");
			}
			break;

		}
	}
}

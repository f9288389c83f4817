/*
 * Second add-card step: asks for the holder's name and ID number, shows the user's masked mobile
 * number, and opens the SMS-code step when both fields are filled. Each field stores its original
 * hint in its tag, so focus changes can clear the hint and restore it.
 */
package com.hk1949.doctor.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.StringUtils;

import org.apache.http.util.TextUtils;

public class CardInfoActivity extends BaseActivity implements
		View.OnFocusChangeListener {

	private Button btnNext;
	private TextView tvPhone;
	private EditText etName;
	private EditText etID;
	private UserManager mUserManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_info);
		mUserManager = UserManager.getInstance(getActivity());
		initView();
	}

	private void initView() {
		setLeftImageButtonListener(finishActivity);
		setTitle("添加银行卡");
		btnNext = (Button) findViewById(R.id.btn_next);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		etName = (EditText) findViewById(R.id.et_name);
		etID = (EditText) findViewById(R.id.et_id);
		// The tag keeps the layout hint so onFocusChange can put it back after clearing it.
		etName.setTag(etName.getHint().toString());
		etID.setTag(etID.getHint().toString());
		etName.setOnFocusChangeListener(this);
		etID.setOnFocusChangeListener(this);
		btnNext.setBackgroundDrawable(DrawableFactory.makeReserveBackground(
				Color.WHITE, getResources().getColor(R.color.text_green)));
		btnNext.setTextColor(DrawableFactory.makeColorStateList(getResources()
				.getColor(R.color.text_green), Color.WHITE));

		// The stored mobile number is shown masked rather than in full.
		tvPhone.setText(StringUtils.getHidenPhoneNumber(mUserManager
				.getMobilePhone()));

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Values are not trimmed, so a field holding only spaces passes the emptiness
				// checks.
				String sID = etID.getText().toString();
				String sName = etName.getText().toString();
				if (TextUtils.isEmpty(sName)) {
					ToastFactory.showToast(getActivity(), "请填写姓名");
					return;
				} else if (TextUtils.isEmpty(sID)) {
					ToastFactory.showToast(getActivity(), "请填写证件号");
					return;
				} else {
					Intent intent = new Intent(getActivity(),
							AddCardThreeActivity.class);
					// Passes the masked text shown in tvPhone, not the raw number, as the PHONE
					// extra.
					intent.putExtra("PHONE", tvPhone.getText().toString());
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The cast holds because this listener is set only on etName and etID.
		EditText editText = (EditText) v;
		String hint = (String) editText.getTag();
		if (hasFocus) {
			editText.setHint("");
		} else {
			editText.setHint(hint);
		}

	}
}

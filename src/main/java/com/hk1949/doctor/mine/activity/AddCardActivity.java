/*
 * Collects a bank card number on the first add-card screen and, once the trimmed number is
 * non-empty, opens CardInfoActivity; the Intent carries no extras, so the number typed here is not
 * passed on.
 */
package com.hk1949.doctor.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.StringUtils;

public class AddCardActivity extends BaseActivity {

	private Button btnNext;
	private EditText etCardNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_card);
		initView();
	}

	private void initView() {
		setLeftImageButtonListener(finishActivity);
		setTitle("添加银行卡");
		btnNext = (Button) findViewById(R.id.btn_next);
		etCardNo = (EditText) findViewById(R.id.et_card_no);

		// The green/white colour state list is paired with the reversed white/green background
		// below, so text and fill swap together when the button's state changes.
		btnNext.setTextColor(DrawableFactory.makeColorStateList(getResources()
				.getColor(R.color.text_green), Color.WHITE));
		btnNext.setBackgroundDrawable(DrawableFactory.makeReserveBackground(
				Color.WHITE, getResources().getColor(R.color.text_green)));

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes input of only spaces count as empty, so it is rejected with the
				// toast below.
				String sNo = etCardNo.getText().toString().trim();
				// the card number itself is not written to the log
				Logger.e("AddCard", " sNo length== " + sNo.length());
				if (StringUtils.isEmpty(sNo)) {
					ToastFactory.showToast(getActivity(), "请填写您的卡号");
					return;
				} else {
					// Nothing from this screen is put into the Intent.
					Intent intent = new Intent(getActivity(),
							CardInfoActivity.class);
					startActivity(intent);
				}

			}
		});
	}
}

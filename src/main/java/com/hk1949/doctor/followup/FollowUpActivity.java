/*
 * Acts as the hub for a doctor's follow-up services on one patient. The patient comes either from
 * the Followup passed under KEY_FOLLOWUP or from AllFollowUpActivity, which returns it under
 * "key_all_followup" for request code 2. initData fills the patient card, hides the chooser row,
 * and publishes the person through GlobalData under "key_patient" and through SessionPersonHolder;
 * onDestroy clears the holder. Each service tile refuses to open while the chooser row is still
 * visible. Otherwise it launches its screen with the person under that screen's own extra key.
 */
package com.hk1949.doctor.followup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.device.electrocardio.ElectrocardioActivity;
import com.hk1949.doctor.device.weight.BFMeasureActivity;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.followup.bloodpressure.ui.BPMeasureActivity;
import com.hk1949.doctor.followup.bloodsuger.GetBSData;
import com.hk1949.doctor.followup.loadingfollowup.EntryFollowUpRecordActivity;
import com.hk1949.doctor.followup.paperreport.AddPaperReportActivity;
import com.hk1949.doctor.global.datashare.GlobalData;
import com.hk1949.doctor.model.Followup;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.SessionPersonHolder;
import com.hk1949.doctor.utils.StringUtil;

public class FollowUpActivity extends BaseActivity implements
		View.OnClickListener {
	public static final String KEY_FOLLOWUP = "key_followup";

	private TextView tv_username, tv_sex, tv_age, tv_num, user_add,
			tv_address;
	private ImageView iv_search, iv_touxiang1;
	private LinearLayout layout_xy_image, layout_xd_image, ll_huoquxuetangdata,
			layout_tizhi, layout_lurusuifang, layout_zhizhibaogao;
	private RelativeLayout layout_touxiang, rl_choose_fuObject;
	/**
	 * Used for every launch of AllFollowUpActivity; onActivityResult compares against the literal
	 * 2, which matches this value.
	 */
	private static final int requestCode = 2;
	private Followup mFollowup;
	private ViewGroup chooseFollowupPeople;
	private ViewGroup peopleInfoLayout;
	
	private Person person;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this extra, person stays null until a patient is picked, and initData leaves the
		// views as laid out.
		mFollowup = (Followup) getIntent().getSerializableExtra(KEY_FOLLOWUP);
		if(mFollowup!=null){
			// Assumes a non-null Followup always carries order info with a person.
			person = mFollowup.getOrderInfo().getPersonInfo();
		}
		setContentView(R.layout.activity_follow_up);
		// initView must run first because initData writes into the views it looks up.
		initView();
		initData();
	}

	private void initData() {
		if (person != null) {
			// Hiding the chooser is what unlocks the service tiles in onClick.
			rl_choose_fuObject.setVisibility(View.INVISIBLE);
			layout_touxiang.setVisibility(View.VISIBLE);

			ImageLoader.displayImage(person.getPicPath(), iv_touxiang1,
					ImageLoader.getCommon(R.drawable.ic_head_default_patient));
			tv_username.setText(person.getPersonName());
			tv_sex.setText(person.getSex());
			tv_num.setText(person.getMobilephone());
			tv_address
					.setText(StringUtil.isNull(person.getAddress()) ? ""
							: person.getAddress());
			// AgeUtil turns the birth date into a number, and the suffix is appended for display.
			tv_age.setText(AgeUtil.getAge(person.getDateOfBirth())+"岁");
			// Shared copies let screens that get no person extra, such as the ECG screen, find the
			// current patient.
			GlobalData.putObject(this, "key_patient", person);
			SessionPersonHolder.setPerson(person);
		}
	}

	private void initView() {
		setTitle("随访服务");
		setLeftImageButtonListener(finishActivity);
		setRightText("选择对象", this);
		layout_touxiang = (RelativeLayout) findViewById(R.id.layout_touxiang);

		rl_choose_fuObject = (RelativeLayout) findViewById(R.id.rl_choose_fuObject);
		layout_xd_image = (LinearLayout) findViewById(R.id.layout_xd_image);
		layout_xy_image = (LinearLayout) findViewById(R.id.layout_xy_image);
		layout_tizhi = (LinearLayout) findViewById(R.id.layout_tizhi);
		ll_huoquxuetangdata = (LinearLayout) findViewById(R.id.ll_huoquxuetangdata);
		layout_lurusuifang = (LinearLayout) findViewById(R.id.layout_lurusuifang);
		layout_zhizhibaogao = (LinearLayout) findViewById(R.id.layout_zhizhibaogao);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_touxiang1 = (ImageView) findViewById(R.id.iv_touxiang1);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_num = (TextView) findViewById(R.id.tv_num);
		user_add = (TextView) findViewById(R.id.user_add);
		tv_address = (TextView) findViewById(R.id.tv_address);
		// These are the same views as rl_choose_fuObject and layout_touxiang. Both the empty
		// chooser and the filled card open the picker, so the patient can be changed at any time.
		chooseFollowupPeople = (ViewGroup) findViewById(R.id.rl_choose_fuObject);
		peopleInfoLayout = (ViewGroup) findViewById(R.id.layout_touxiang);

		layout_xd_image.setOnClickListener(this);
		layout_xy_image.setOnClickListener(this);
		layout_tizhi.setOnClickListener(this);
		ll_huoquxuetangdata.setOnClickListener(this);
		layout_lurusuifang.setOnClickListener(this);
		layout_zhizhibaogao.setOnClickListener(this);
		chooseFollowupPeople.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent();
				intent1.setClass(getActivity(), AllFollowUpActivity.class);
				startActivityForResult(intent1, requestCode);
			}
		});
		peopleInfoLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent();
				intent1.setClass(getActivity(), AllFollowUpActivity.class);
				startActivityForResult(intent1, requestCode);
			}
		}); 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a pick, initData runs again with the new person, refreshing the card and the
		// shared copies.
		if (requestCode == 2 && resultCode == RESULT_OK) {
			person = (Person) data
					.getSerializableExtra("key_all_followup");
			initData();
		}
	}

	@Override
	public void onClick(View v) {
		// A tap on the tv_right_text view opens the same patient picker as the two cards.
		if (v.getId() == R.id.tv_right_text) {
			Intent intent1 = new Intent();
			intent1.setClass(getActivity(), AllFollowUpActivity.class);
			startActivityForResult(intent1, requestCode);
		} else {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.layout_xd_image:
				// The chooser row is hidden only by initData once a person is set. While it is
				// still visible, no patient has been chosen, so the tap shows a toast and is
				// dropped.
				if (rl_choose_fuObject.getVisibility() == View.VISIBLE) {
					ToastFactory.showToast(getActivity(), "请先选择随访对象！");
					return;
				}
				// The ECG screen gets no person extra: it reads the person stored under
				// "key_patient". The other screens receive the person under their own key.
				intent.setClass(getActivity(), ElectrocardioActivity.class);

				break;
			case R.id.layout_xy_image:
				if (rl_choose_fuObject.getVisibility() == View.VISIBLE) {
					ToastFactory.showToast(getActivity(), "请先选择随访对象！");
					return;
				}
				intent.putExtra("key_person_bpmeasure_info", person);
				intent.setClass(this, BPMeasureActivity.class);
				break;
			case R.id.layout_tizhi:
				if (rl_choose_fuObject.getVisibility() == View.VISIBLE) {
					ToastFactory.showToast(getActivity(), "请先选择随访对象！");
					return;
				}
				intent.putExtra("key_person_bfat_info", person);
				intent.setClass(this, BFMeasureActivity.class);
				break;
			case R.id.ll_huoquxuetangdata:
				if (rl_choose_fuObject.getVisibility() == View.VISIBLE) {
					ToastFactory.showToast(getActivity(), "请先选择随访对象！");
					return;
				}
				intent.putExtra("key_person_bsdata_info", person);
				intent.setClass(this, GetBSData.class);
				break;
			case R.id.layout_lurusuifang:
				if (rl_choose_fuObject.getVisibility() == View.VISIBLE) {
					ToastFactory.showToast(getActivity(), "请先选择随访对象！");
					return;
				}
				intent.putExtra("key_person_entry_load_info", person);
				intent.setClass(this, EntryFollowUpRecordActivity.class);
				break;
			case R.id.layout_zhizhibaogao:
				if (rl_choose_fuObject.getVisibility() == View.VISIBLE) {
					ToastFactory.showToast(getActivity(), "请先选择随访对象！");
					return;
				}
				intent.putExtra("key_person_info", person);
				intent.setClass(this, AddPaperReportActivity.class);
				break;
			}
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the session patient when this hub goes away. The GlobalData entry under
		// "key_patient" is left as it is.
		SessionPersonHolder.setPerson(null);
	}
}

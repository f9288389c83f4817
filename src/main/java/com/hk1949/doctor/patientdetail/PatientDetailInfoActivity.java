/*
 * Shows one patient's details from the launching intent: name, user id and head picture path come
 * as strings, and a serialized Person supplies age, sex, phone and the name used in the video
 * dialog. onCreate reads every extra before calling initViews, because initViews reads personName,
 * picpath and mine to fill the screen. Tapping one of four measurement labels opens the matching
 * detail activity for the parsed user id. The video button opens a confirmation dialog.
 */
package com.hk1949.doctor.patientdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.DialogFactory;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.widget.CircleImageView;
import com.hk1949.doctor.widget.NormalDialog;

public class  PatientDetailInfoActivity extends BaseActivity implements View.OnClickListener{
	private ImageView back;
	private TextView username,phonenumber;
	private TextView age;
	private TextView gender;
	private TextView xy,xt,tw,tz;
	private String personName;
	private CircleImageView userhead;
	private String picpath;
	Person mine;
	private String personid;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service__detail_info);
		ActivityUtil.addActivitiesExceptHome(this);
		setTitle("个人详情");
		setLeftImageButtonListener(finishActivity);
		// personid must hold a decimal integer, because onClick turns it into an int with
		// Integer.parseInt.
		personName = getIntent().getStringExtra("personName");
		personid = getIntent().getStringExtra("userId");
		picpath = getIntent().getStringExtra("userHead");
		// initViews calls methods on mine with no null check, so the caller must put a Person
		// under "person" or the screen fails to open.
		mine = (Person)getIntent().getSerializableExtra("person");
		// Runs last so that the fields above are already set when the views are filled.
		initViews();
	}

	public void initViews() {
		xy = (TextView)findViewById(R.id.xy);
		xy.setOnClickListener(this);
		xt = (TextView)findViewById(R.id.xt);
		xt.setOnClickListener(this);
		tw = (TextView)findViewById(R.id.tw);
		tw.setOnClickListener(this);
		tz = (TextView)findViewById(R.id.tz);
		tz.setOnClickListener(this);
		findViewById(R.id.btn_chat).setBackgroundDrawable(DrawableFactory.makeReserveBackground(0xffffffff, getResources().getColor(R.color.blue)));
		findViewById(R.id.btn_chat).setOnClickListener(this);
		
		findViewById(R.id.btn_video).setBackgroundDrawable(DrawableFactory.makeReserveBackground(0xffffffff, getResources().getColor(R.color.text_green)));
		findViewById(R.id.btn_video).setOnClickListener(this);
		
		((TextView) findViewById(R.id.btn_chat)).setTextColor(DrawableFactory.makeColorStateList(getResources().getColor(R.color.blue), 0xffffffff));
		((TextView) findViewById(R.id.btn_video)).setTextColor(DrawableFactory.makeColorStateList(getResources().getColor(R.color.text_green), 0xffffffff));
		username = (TextView) findViewById(R.id.tv_name);

		age = (TextView) findViewById(R.id.tv_age);
		gender = (TextView) findViewById(R.id.tv_gender);
		phonenumber = (TextView) findViewById(R.id.tv_phone);
		userhead = (CircleImageView)findViewById(R.id.iv_image);
		// The same default drawable is passed for all three arguments.
		ImageLoader.displayImage(picpath, userhead, ImageLoader.getCommon(R.drawable.default_wode_touxiang,R.drawable.default_wode_touxiang, R.drawable.default_wode_touxiang));
		username.setText(personName);
		// Age counts whole years in the default time zone. Someone born in December 1990 shows as
		// 29 in January 2020.
		int old = AgeUtil.getYears(mine.getDateOfBirth());
		
		// A negative result leaves the age blank. Otherwise the number gets a unit and a trailing
		// space, so 25 shows as "25岁 ".
		age.setText(old >= 0 ? old + "岁 " : "");
		
		// When StringUtil.isNull reports the sex as empty, the field is cleared. Otherwise the sex
		// is shown followed by a space, matching the age text.
		gender.setText(StringUtil.isNull(mine.getSex()) ? "" : mine.getSex() + " ");
		phonenumber.setText(mine.getMobilephone());
	}
	@Override
	public void onResume() {
		super.onResume();
		
	}
	@Override
	public void onClick(View v) {
		Intent intent;
		// Each measurement case calls Integer.parseInt on personid. A null or non-numeric id
		// throws NumberFormatException from the click handler instead of opening the screen.
		switch (v.getId()) {
		case R.id.xt:
			intent = new Intent(getActivity(), BGDetailActivity.class);
			// Each detail screen gets the same "userId" extra, as the int it reads. It comes from
			// the intent, not from mine.
			intent.putExtra("userId", Integer.parseInt(personid));
			startActivity(intent);
			break;
		case R.id.xy:
			intent = new Intent(getActivity(), BPDetailActivity.class);
			intent.putExtra("userId", Integer.parseInt(personid));
			startActivity(intent);
			break;
		case R.id.tw:
			intent = new Intent(getActivity(), TemperatureDetailActivity.class);
			intent.putExtra("userId", Integer.parseInt(personid));
			startActivity(intent);
			break;
		case R.id.tz:
			intent = new Intent(getActivity(), WeightDetailActivity.class);
			intent.putExtra("userId", Integer.parseInt(personid));
			startActivity(intent);
			break;
		case R.id.btn_video:
			rqVideoSession();
			break;
		default:
			break;
		}
	}
	
	//发起视频会话
	private void rqVideoSession() {
		// The prompt takes the name from mine, not from the personName extra, so the two can
		// differ if the caller sends different values.
		NormalDialog callDialog = DialogFactory.showNormalDialog(getActivity(), "向" + mine.getPersonName() + "发起视频会话?");
		callDialog.setChoiceTwoListener("呼叫", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}
}

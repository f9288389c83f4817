/*
 * Shows a patient header from the Person in the launching intent and lets the user set height, sex
 * and birth date for a body fat measurement through pop-up pickers shown at the bottom. Each
 * picker dims the window to half opacity while shown and restores full opacity on confirm, cancel
 * or dismiss. On confirm, it writes the chosen value into its row's text view. The initial sex
 * icon, the height the picker starts at and the date the date picker starts at come from
 * mUserManager, not from the patient. The confirmed birth time and the age derived from it are
 * kept in fields.
 */
package com.hk1949.doctor.followup.bodyfat;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.widget.DatePickerPopWindow2;
import com.hk1949.doctor.widget.HeightNumberPickerPopWindow;
import com.hk1949.doctor.widget.SexPickerPopWindow;
import com.hk1949.request.JsonRequestProxy;
import com.yohealth.api.btscale.YoHealthBtScaleHelper;

import java.util.Calendar;
import java.util.Date;

public class BodyFatMeasureActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Extra key for the Serializable Person; without it, the patient header is left empty.
	 */
	public static final String KEY_PERSON_BFAT_INFO = "key_person_bfat_info";
	private Person person;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		person = (Person) getIntent().getSerializableExtra(KEY_PERSON_BFAT_INFO);
		setContentView(R.layout.activity_body_fat);
		initView();
		initData();
		setListeners();
	}
	
	private void initData() {
		if (person != null) {
			ImageLoader.displayImage(person.getPicPath(), iv_touxiang, ImageLoader.getCommon(R.drawable.ic_head_default_patient));
			tv_username.setText(person.getPersonName());
			tv_sex.setText(person.getSex());
			tv_num.setText(person.getMobilephone());
			user_add.setText("住址: ");
			tv_address.setText(person.getAddress());
			tv_age.setText(AgeUtil.getAge(person.getDateOfBirth()) + "岁");
		}
	}

	private void initView() {
		setTitle("体脂测量");
		setLeftImageButtonListener(finishActivity);
		layout_height = findViewById(R.id.layout_height);
		layout_date = findViewById(R.id.layout_date);
		layout_sex = findViewById(R.id.layout_sex);
		tv_height = (TextView) findViewById(R.id.tv_height);
		tv_left = (ImageView) findViewById(R.id.iv_top_left);
		// tv_sex_bt is the editable sex value bound to R.id.tv_sex, while tv_sex in the patient
		// header is bound to R.id.tv_sex1; swapping them would write the picker's choice into the
		// header.
		tv_sex_bt = (TextView) findViewById(R.id.tv_sex);
		tv_date = (TextView) findViewById(R.id.tv_date);
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		// 头像、姓名、性别、年龄、电话、地址
		iv_touxiang = (ImageView) findViewById(R.id.iv_touxiang);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_sex = (TextView) findViewById(R.id.tv_sex1);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_num = (TextView) findViewById(R.id.tv_num);
		user_add =(TextView) findViewById(R.id.user_add);
		tv_address = (TextView) findViewById(R.id.tv_address);

		Logger.e("initView", " getSex value "+mUserManager.getSex());
		// Any value other than 男 picks the female icon; getSex() must not return null here.
		if (mUserManager.getSex().equals("男")) {
			ivIcon.setBackgroundResource(R.drawable.male);
		} else {
			ivIcon.setBackgroundResource(R.drawable.female);
		}
	}

	private void setListeners() {
		// The back arrow and the three rows share this activity as their listener, and onClick
		// branches on the view id.
		tv_left.setOnClickListener(this);
		layout_height.setOnClickListener(this);
		layout_date.setOnClickListener(this);
		layout_sex.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_left:
			onBackPressed();
			break;
		case R.id.layout_sex:
			chooseSex();
			break;
		case R.id.layout_date:
			chooseDate();
			break;
		case R.id.layout_height:
			chooseHeight();
			break;
		default:
			break;
		}
	}

	private void chooseHeight() {

		final HeightNumberPickerPopWindow mPopWindow;
		mPopWindow = new HeightNumberPickerPopWindow(getActivity(), mUserManager.getHeight());
		Logger.e("demo heigth", " height value ");

		// The same LayoutParams object is captured by both listeners so they can set alpha back to
		// 1. dismiss() in yes and cancel also fires onDismiss, which sets it again with no further
		// effect.
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		mPopWindow.showAtLocation((View) findViewById(R.id.lay_root), Gravity.BOTTOM, 0, 0);
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				Logger.e("demo heigth", " height value  onDismiss ");
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});
		mPopWindow.setCallBack(new HeightNumberPickerPopWindow.Callback() {

			@Override
			public void yes() {
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				mPopWindow.dismiss();
				// The picker's current value is read after dismiss and shown as is; for example,
				// 170 becomes "170".
				HeightNumberPickerPopWindow.NumberPickBean bean = mPopWindow.getNumber();
				int height = bean.number;
				Logger.e("demo heigth", " height value "+ height);
				tv_height.setText(String.valueOf(height));
			}

			@Override
			public void cancel() {
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				mPopWindow.dismiss();
			}
		});
	}

	private void chooseSex() {
		SexPickerPopWindow mPopWindow = new SexPickerPopWindow(getActivity());
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		mPopWindow.showAtLocation((View) findViewById(R.id.lay_root), Gravity.BOTTOM, 0, 0);
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});

		mPopWindow.setCallBack(new SexPickerPopWindow.Callback() {

			@Override
			public void chooseSex(int sex) {
				// Values other than 1 or 2 leave both the text and the icon unchanged.
				Logger.e("demo heigth", " height value  chooseSex---CALLBACK ");
				// 1: male, 2: female
				if (1 == sex) {
					tv_sex_bt.setText("男");
					ivIcon.setBackgroundResource(R.drawable.male);
				} else if (2 == sex) {
					tv_sex_bt.setText("女");
					ivIcon.setBackgroundResource(R.drawable.female);
				}
			}
		});
	}
	/**
	 * Milliseconds of the birth date last confirmed in the date picker; it stays 0 until then, as
	 * does age.
	 */
	long birthTime;
	private int age;
    private YoHealthBtScaleHelper helper;
	private void chooseDate() {
		String birth = mUserManager.getDateOfBirth();
		Logger.e("demo1", "chooseDate== " +  mUserManager.getDateOfBirth());
		// The stored birth date must be a millisecond timestamp written as decimal text; anything
		// else, including null, makes parseLong throw NumberFormatException.
		long date = Long.parseLong(birth);
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(date));
		int year = cal.get(Calendar.YEAR);
		// Calendar months run from 0, hence the +1.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		String sMonth = "";
		// Month and day are zero-padded to two digits so the picker gets a fixed yyyyMMdd string.
		// For example, month 3 and day 12 give "03" and "12", and the year is put in front.
		if(month < 10) {
			sMonth = "0" + month;
		}else {
			sMonth = month + "";
		}
		String sDay = "";
		if(day < 10) {
			sDay = "0" + day;
		}else {
			sDay = day + "";
		}

		String birthDate = year + sMonth + sDay;
		final DatePickerPopWindow2 mPopWindow = new DatePickerPopWindow2(getActivity(), birthDate, 100, 0);
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		mPopWindow.showAtLocation((View) findViewById(R.id.lay_root), Gravity.BOTTOM, 0, 0);
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
			}
		});

		mPopWindow.setCallBack(new DatePickerPopWindow2.Callback() {

			@Override
			public void yes() {
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				mPopWindow.dismiss();
				DatePickerPopWindow2.DatePickBean dateBean = mPopWindow.getCurrentTime();
				// The confirmed date is turned into epoch milliseconds, and the age is computed
				// from that value.
				birthTime = dateBean.getTime().getTime();

				// Age counts whole years, so one is taken off until this year's birthday arrives.
				age = AgeUtil.getYears(birthTime);
				// The date row shows the age, not the date itself.
				tv_date.setText(String.valueOf(age));
			}

			@Override
			public void cancel() {
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				mPopWindow.dismiss();
			}
		});
	}

	private LinearLayout lay_right_text;

	private JsonRequestProxy rq_update;

	View layout_height, layout_date, layout_sex;

	private TextView tv_height;

	private TextView tv_sex_bt, tv_date;

	private ImageView iv_touxiang;

	private TextView tv_username;

	private TextView tv_sex;

	private TextView tv_age;

	private TextView tv_num;

	private TextView user_add ;

	private TextView tv_address;

	private ImageView ivIcon;

	private ImageView tv_left ;

}

/*
 * Shows one body-fat measurement that arrives as string Intent extras, fetches a score for it from
 * the server and saves it. onCreate reads the Person and the measurement strings. initView fills
 * the views and the current time, initRQs builds the three request proxies, and rqScore asks for
 * the score straight away. Tapping the right title text runs save, whose success handler stores
 * the server id in bean, inserts bean into the local database, finishes the activity and posts
 * RefreshBMI. The remark link edits bean's symptom: locally while bean has no server id, otherwise
 * through the update request and then the local database.
 */
package com.hk1949.doctor.device.weight;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.AppConfig;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.bean.BMIBean;
import com.hk1949.doctor.db.BodyFatDBManager;
import com.hk1949.doctor.event.RefreshBMI;
import com.hk1949.doctor.factory.DialogFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.network.http.url.BmiUrl;
import com.hk1949.doctor.network.http.url.MonitorReportUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.NumberUtil;
import com.hk1949.doctor.widget.ChooseSymptomsDialog;
import com.hk1949.doctor.widget.DatePickerPopWindow3;
import com.hk1949.doctor.widget.NormalDialog;
import com.hk1949.request.CommonJsonResponseListener;
import com.hk1949.request.JsonRequestProxy;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBFDataActivity extends BaseActivity{
	private Person person;
	BodyFatDBManager mBodyFatDBManager;
	String gender;// 性别
	String weight; // 体重
	String bmi; // BMI
	String fatPercentage; // 脂肪
	String musclePercentage; // 肌肉
	String waterPercentage; // 水分
	String boneMass; // 骨量
	String height; // 身高
	String visceralFatPercentage; // 内脏脂肪
	String bodyAge; // 身体年龄
	String BMR; // 基础代谢
	private TextView tv_time;
	View lay_time;
	private int year;
	private int month;
	private int day;
	private int hour;
	private int minute;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before anything else because rqAdd, the save handler and the symptom dialog all
		// write into this one instance.
		bean=new BMIBean();
		person = (Person) getIntent().getSerializableExtra(
				KEY_PERSON_ADDBFAT_INFO);
		// A Person extra must be present under KEY_PERSON_ADDBFAT_INFO, since it is dereferenced
		// here and again in rqScore and rqAdd.
		Log.i("O_O", "AddBFDataActivity person.getPersonIdNo()    "+person.getPersonIdNo());
		setContentView(R.layout.activity_add_bfdata);
		mBodyFatDBManager=BodyFatDBManager.getInstance(getActivity());
		Intent intent = getIntent();
		gender = intent.getStringExtra("gender");
		weight = intent.getStringExtra("weight");
		bmi = intent.getStringExtra("bmi");
		fatPercentage = intent.getStringExtra("fatPercentage");
		musclePercentage = intent.getStringExtra("musclePercentage");
		waterPercentage = intent.getStringExtra("waterPercentage");
		boneMass = intent.getStringExtra("boneMass");
		height = intent.getStringExtra("height");
		visceralFatPercentage = intent.getStringExtra("visceralFatPercentage");
		bodyAge = intent.getStringExtra("bodyAge");
		BMR = intent.getStringExtra("BMR");
		// The order matters: initView assigns iv_des and tv_score, which are used below and in the
		// score handler, and initRQs must build rq_score before rqScore sends it.
		initView();
		initRQs();
		rqScore();
		double bmiD=Double.parseDouble(bmi);
		Logger.e("parseDouble", " bmiD value "+bmiD);
		// Bands are checked from the bottom up, so 18.4 gives the first image, 23.9 the second,
		// 24.0 the third and 28.0 the last; a value such as 23.95 already falls in the third band.
		if (bmiD<18.5) {
			iv_des.setImageResource(R.drawable.guoqing);
		} else if (bmiD<=23.9) {
			iv_des.setImageResource(R.drawable.zhengchang);
		} else if (bmiD<=27.9) {
			iv_des.setImageResource(R.drawable.chaozhong);
		} else {
			iv_des.setImageResource(R.drawable.feipang);
		}
	}
	/**
	 * Zero-pads month, day, hour and minute to two digits, so month 3 and minute 5 display as 03
	 * and 05.
	 */
	private void setTime() {
		String sMonth;
		String sDay;
		String sHour;
		String sMin;
	
		if (month < 10) {
			sMonth = "0" + month;
		} else {
			sMonth = "" + month;
		}
	
		if (day < 10) {
			sDay = "0" + day;
		} else {
			sDay = "" + day;
		}
	
		if (hour < 10) {
			sHour = "0" + hour;
		} else {
			sHour = "" + hour;
		}
	
		if (minute < 10) {
			sMin = "0" + minute;
		} else {
			sMin = "" + minute;
		}
	
		tv_time.setText(year + "年" + sMonth + "月" + sDay + "日    " + sHour
				+ ":" + sMin);
	}
	private void chooseDate() {
		String sMonth;
		String sDay;
		String sHour;
		String sMin;
	
		if (month < 10) {
			sMonth = "0" + month;
		} else {
			sMonth = "" + month;
		}
	
		if (day < 10) {
			sDay = "0" + day;
		} else {
			sDay = "" + day;
		}
	
		if (hour < 10) {
			sHour = "0" + hour;
		} else {
			sHour = "" + hour;
		}
	
		if (minute < 10) {
			sMin = "0" + minute;
		} else {
			sMin = "" + minute;
		}
	
		// Concatenates the padded parts into a year-month-day-hour-minute digit string for the
		// picker, for example 12 digits with a four-digit year.
		String selectDate = year + sMonth + sDay + sHour + sMin;
		Logger.e("selectDate " + selectDate);
		final DatePickerPopWindow3 mPopWindow = new DatePickerPopWindow3(
				getActivity(), selectDate);
		// Dims the window to half opacity while the picker is open; the dismiss listener, yes and
		// cancel each restore alpha to 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		mPopWindow.showAtLocation((View) findViewById(R.id.lay_root), Gravity.BOTTOM,
				0, 0);
		mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
	
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		mPopWindow.setCallBack(new DatePickerPopWindow3.Callback() {
	
			@Override
			public void yes() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				mPopWindow.dismiss();
				// Only the yes path copies the picked fields into the time fields and redraws
				// tv_time; cancel leaves them unchanged.
				DatePickerPopWindow3.DatePickBean bean = mPopWindow.getCurrentTime();
				year = bean.year;
				month = bean.month;
				day = bean.day;
				hour = bean.hour;
				minute = bean.minute;
				setTime();
			}
	
			@Override
			public void cancel() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				mPopWindow.dismiss();
			}
		});
	}
	/**
	 * Option labels handed to the symptom dialog, which receives bean's current symptom as its
	 * preselection.
	 */
	String[] symptoms = new String[] { "无不适", "头痛", "抽搐", "头晕", "记忆力衰退",
			"肢体麻木", "夜尿增多", "心悸", "胸闷", "呕吐", "乏力", "神志不清", "注意力不集中" };
	/**
	 * Measurement being built for saving; its bsIdNo stays 0 until the save response stores the
	 * server id.
	 */
	BMIBean bean;
	/**
	 * Bean whose symptom is being sent; it and updateSyms are read only when the update response
	 * arrives.
	 */
	BMIBean updateBean;
	private TextView tv_remark,tv_content;
	private TextView tv_remind;
	ImageView iv_des;
	private void showChooseSymptomsDialog(final BMIBean bean) {
		final ChooseSymptomsDialog dialog = new ChooseSymptomsDialog(
				getActivity(), R.style.dialog_warn, symptoms, bean.getSymptom());
		dialog.setOnDataChangedListener(new ChooseSymptomsDialog.OnDataChangedListener() {
	
			@Override
			public void onDataChanged(String data) {
				try {
					updateBean=bean;
					// Without a server id there is no record to update yet, so the choice is only
					// kept in bean and goes out with it on save.
					if (bean.getBsIdNo() == 0) {
						bean.setSymptom(data);
						return;
					}
					rqUpdate(bean.getBsIdNo(), data);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
	
		});
		dialog.show();
	}
	JsonRequestProxy rqUpdateBf;
	String updateSyms;
	private void rqUpdate(int bsIdNo, String symptom) throws JSONException {
		JSONObject params = new JSONObject();
		params.put("bsIdNo", bsIdNo);
		// A null or empty symptom sends nothing and shows no progress dialog, so the stored
		// symptom is left as it was.
		if (symptom != null && symptom.length() > 0) {
			params.put("symptom", symptom);
			updateSyms=symptom;
			showProgressDialog();
			sendRQ(rqUpdateBf, params);
		}
	}
	/**
	 * Sends the extras exactly as received, but also parses each into bean, so every value must be
	 * numeric; bodyAge must be a whole number such as 25, because 25.0 makes Integer.parseInt
	 * throw.
	 */
	private void rqAdd() throws JSONException {
		JSONObject params = new JSONObject();
		params.put("gender", gender);
		params.put("personIdNo", person.getPersonIdNo());
		params.put("weight", weight);
		params.put("bmi", bmi);
		params.put("fatPrecentage", fatPercentage);
		// The muscle and water values are sent under muscleWeight and moisturePrecentage, the same
		// names the score request uses.
		params.put("muscleWeight", musclePercentage);
		params.put("moisturePrecentage", waterPercentage);
		params.put("skeletonWeight", boneMass);
		params.put("height", height);
		params.put("basicMetabolism", BMR);
		params.put("measureDatetime", System.currentTimeMillis());
		bean.setWeight(Double.parseDouble(weight));
		bean.setPersonIdNo(person.getPersonIdNo());
		bean.setBasicMetabolism(Double.parseDouble(BMR));
		bean.setBmi(Double.parseDouble(bmi));
		bean.setBodyAge(Integer.parseInt(bodyAge));
		bean.setFatPrecentage(Double.parseDouble(fatPercentage));
		bean.setMoisturePrecentage(Double.parseDouble(waterPercentage));
		bean.setMuscleWeight(Double.parseDouble(musclePercentage));
		bean.setSkeletonWeight(Double.parseDouble(boneMass));
		bean.setMeasureDatetime(System.currentTimeMillis());
		sendRQ(rqSave, params);
	}
	JsonRequestProxy rqSave;
	JsonRequestProxy rq_score;
	private void initRQs() {
		rqSave = new JsonRequestProxy(BmiUrl.saveBMI(mUserManager.getToken()));
		rqSave.setJsonResponseListener(new CommonJsonResponseListener(
				getActivity()) {
	
			@Override
			public void onResponseSuccess(String result) {
				// A null result from getSussessJSON means no insert, no toast and the screen stays
				// open.
				JSONObject res = AddBFDataActivity.this.getSussessJSON(result);
				if (res != null) {
					try {
						// If data is missing, the JSONException is caught and the local insert
						// skipped, but the toast, finish and RefreshBMI post below still run.
						int data = res.getInt("data");
						bean.setBsIdNo(data);
						long inserId = mBodyFatDBManager.insert(bean,mUserManager.getPersonId());
						Logger.e("插入本地数据库的id"," bean inserId "+inserId);
					
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ToastFactory.showToast(AddBFDataActivity.this.getActivity(),"保存成功");
					AddBFDataActivity.this.finish();
					EventBus.getDefault().post(new RefreshBMI());
				}
	
			}
	
			@Override
			public void onResponseLocal(String result) {
	
			}
		});
		// The score handler only uses onResult and onResponseError; both hide the progress dialog
		// before doing anything else.
		rq_score = new JsonRequestProxy(MonitorReportUrl.queryABmiScore(mUserManager.getToken()));
		rq_score.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
	
			@Override
			public void onResult(String response) {
				hideProgressDialog();
				scoreResponse(response);
			}

			private void scoreResponse(String response) {
				JSONObject json = JsonUtil.getSuccess(getActivity(), response);
				if (json != null) {
					try {
						double data = json.getDouble("data");
						Logger.e("rq_score", " data value "+data);
						// The score is parsed as a double, so a server value of 85 displays as
						// 85.0.
						tv_score.setText(data+"");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}			
			}

			@Override
			public void onResponseSuccess(String result) {
	
			}
	
			@Override
			public void onResponseError(String erroMessage) {
				hideProgressDialog();
				ToastFactory.showToast(getActivity(), erroMessage);
	
			}
	
			@Override
			public void onResponseLocal(String result) {
	
			}
		});
		
		rqUpdateBf = new JsonRequestProxy(BmiUrl.updateBMI(mUserManager.getToken()));
		rqUpdateBf.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
	
			@Override
			public void onResponseSuccess(String result) {
	
			}
	
			@Override
			public void onResponseError(String erroMessage) {
				hideProgressDialog();
				ToastFactory.showToast(getActivity(), erroMessage);
	
			}
	
			@Override
			public void onResponseLocal(String result) {
	
			}
	
			@Override
			public void onResult(String response) {
				hideProgressDialog();
				JSONObject res = JsonUtil.getSuccess(getActivity(), response);
				if (res != null) {
					ToastFactory.showToast(getActivity(), "保存成功");
					// The symptom is applied to the bean and the local database only after the
					// server confirms, so a failed update leaves both untouched.
					updateBean.setSymptom(updateSyms);
					BodyFatDBManager.getInstance(getActivity()).updateBean(updateBean);
				}
			}
		});
	}
	/**
	 * Sends the same measurement fields as rqAdd, apart from bodyAge and measureDatetime, so the
	 * score is shown before anything is saved.
	 */
	private void rqScore() {
		try {
			JSONObject json = new JSONObject();
			json.put("basicMetabolism", BMR);
			json.put("bmi", bmi);
			json.put("gender", gender);
			json.put("fatPrecentage", fatPercentage);
			json.put("height", height);
			json.put("moisturePrecentage", waterPercentage);
			json.put("muscleWeight", musclePercentage);
			json.put("personIdNo", person.getPersonIdNo());
			json.put("skeletonWeight", boneMass);
			json.put("weight", weight);
			sendRQ(rq_score, json);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private TextView tvHint;
	private TextView tv_score;
	private void initView() {
		setLeftImageButtonListener(finishActivity);
		setTitle("测量结果");
		setRightText("保存",this);
		TextView tvWeight = (TextView) findViewById(R.id.weight);
		TextView tvbmi = (TextView) findViewById(R.id.BMI);
		TextView tvfatPercentage = (TextView) findViewById(R.id.fatPercentage);
		TextView tvmusclePercentage = (TextView) findViewById(R.id.musclePercentage);
		TextView tvwaterPercentage = (TextView) findViewById(R.id.waterPercentage);
		TextView tvboneMass = (TextView) findViewById(R.id.boneMass);
		TextView tvbodyAge = (TextView) findViewById(R.id.bodyAge);
		TextView tvBMR = (TextView) findViewById(R.id.BMR);
		tv_time = (TextView) findViewById(R.id.tv_date);
		iv_des=(ImageView) findViewById(R.id.iv_des);
		tv_score=(TextView) findViewById(R.id.tv_score);
		tv_remark=(TextView) findViewById(R.id.tv_remark);
		tv_remind=(TextView) findViewById(R.id.tv_remind);
		tv_content=(TextView) findViewById(R.id.tv_content);

		tv_remark.setText(Html.fromHtml("<u>" + "标记" + "</u>"));
		// Fat percentage is shown as received, while the other values are formatted to one decimal
		// place with the pattern #0.0.
		tvfatPercentage.setText(fatPercentage);
		tvWeight.setText(NumberUtil.formatValue(weight, "#0.0"));
		tvbmi.setText(NumberUtil.formatValue(bmi, "#0.0"));
		tvmusclePercentage.setText(NumberUtil.formatValue(musclePercentage,
				"#0.0"));
		tvwaterPercentage.setText(NumberUtil.formatValue(waterPercentage,
				"#0.0"));
		tvboneMass.setText(NumberUtil.formatValue(boneMass, "#0.0"));
		tvbodyAge.setText(NumberUtil.formatValue(bodyAge, "#0.0"));
		tvBMR.setText(NumberUtil.formatValue(BMR, "#0.0"));
		Calendar cal = Calendar.getInstance();
		
		year = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to get the 1 to 12 month that setTime and
		// the picker use.
		month = cal.get(Calendar.MONTH) + 1;
		day = cal.get(Calendar.DATE);
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);

		tv_remark.setOnClickListener(this);
		tv_remind.setOnClickListener(this);
		setTime();
	}
	
	/**
	 * Registered for the remark link, the reminder text and, through setRightText, the right title
	 * text; only the remark and right-text ids trigger an action.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_remark:
			showChooseSymptomsDialog(bean);
			break;
		case R.id.tv_right_text:
			save();
			break;

		default:
			break;
		}
	}
	/**
	 * In guide mode nothing is sent; a notice dialog is shown instead, with its first button
	 * hidden and its second button only dismissing it.
	 */
	private void save() {
		try {
			if(AppConfig.isGuideMode()){
				final NormalDialog dialog = DialogFactory.showNormalDialog(getActivity(), "登录后可使用完整功能！");
				dialog.getBtn_choice1().setVisibility(View.GONE);
				dialog.setChoiceTwoListener("我知道了", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}else{
				rqAdd();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Intent extra key under which the caller must put the Person whose measurement is shown and
	 * saved.
	 */
	public final static String KEY_PERSON_ADDBFAT_INFO = "key_person_addbfat_info";
}

/*
 * Shows the signed-in doctor's profile (name, title, hospital, department, avatar, service and
 * recommendation ratings) from the values stored in UserManager. It lets the doctor edit either a
 * self-introduction or a speciality in one shared EditText behind two tabs. onCreate binds the
 * views, enters view mode (mode 1), builds the requests and then fills the fields; the department
 * name arrives later, by matching the stored code against a fetched department list. In edit mode
 * (mode 2), the text of the tab being left is kept in cachedSelfIntro or cachedSpecial, so
 * switching tabs keeps both drafts. Saving posts only the shown tab's text; the result listener
 * stores the server's value, returns to view mode and redraws that tab.
 */
package com.hk1949.doctor.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.discovery.bean.DepBean;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DeptUrl;
import com.hk1949.doctor.network.http.url.DoctorUrl;
import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.request.JsonRequestProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserIntroActivity extends BaseActivity implements
		View.OnClickListener {
	ImageView iv_image;
	TextView tv_doctorname;// 医生姓名
	TextView tv_zhicheng;
	TextView tv_keshi;
	TextView tv_hospital;
	TextView tv_rec;
	TextView tv_server;
	TextView tv_person_intro;
	TextView tv_person_skill;
	EditText et_content;
	Button btn_exit;
	/**
	 * Set only by updateTab; onClick reads it to decide which field to upload and to ignore taps
	 * on the tab already shown.
	 */
	int seletect_tab = 1; // 1选中个人简介
	UserManager mUserManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fetched first because initRQs reads the token from it and initDatas reads every profile
		// value from it.
		mUserManager = UserManager.getInstance(getActivity());
		setContentView(R.layout.activity_user_intro);
		setLeftImageButtonListener(finishActivity);
		setTitle("我的简介");
		// initViews must run before the other two: changeMode(1) touches et_content, and initDatas
		// writes into the bound views. initRQs must precede initDatas because updateDep posts
		// rq_deps.
		initViews();
		initRQs();
		initDatas();
	}

	/**
	 * mode为1显示编辑，反之为保存
	 */
	int mode = 0;

	/**
	 * Mode 1 disables the editor and labels the right-hand button "编辑"; any other value, in
	 * practice 2 from onClick, enables it and labels the button "保存". The button reports its
	 * clicks to onClick.
	 */
	private void changeMode(int mode) {
		this.mode = mode;
		if (mode == 1) {
			setRightText("编辑", this);
			et_content.setEnabled(false);
		} else {
			setRightText("保存", this);

			// Both drafts are reseeded from the stored values on entering edit mode. The editor
			// already shows the stored value of the current tab, so the drafts match what is
			// visible and the other tab opens on its saved text.
			cachedSelfIntro = mUserManager.getSelfIntroduction();
			cachedSpecial = mUserManager
					.getSpeciality();

			et_content.setEnabled(true);
			et_content.setSelection(et_content.getText().toString().length());
		}
	}

	/**
	 * rq_update is shared by both save calls; each call cancels any pending save and swaps in the
	 * listener for the field it sends.
	 */
	JsonRequestProxy rq_person, rq_update, rq_deps;
	/**
	 * Edit-mode drafts of the two fields, filled by changeMode(2) and by updateTab when a tab is
	 * left; outside edit mode they are not read.
	 */
	String cachedSelfIntro, cachedSpecial;
	private void initRQs() {
		rq_deps = new JsonRequestProxy(getActivity(),
				DeptUrl.queryDeps());
		rq_deps.setCache(true);
		// 604800000 ms is 7 × 24 × 3600 × 1000, seven days of reuse for the department list stored
		// under "cache_departments".
		rq_deps.setCacheTime(604800000L);
		rq_deps.setCacheName("cache_departments");

		// The token is read once, when this request is built, and becomes part of its URL.
		rq_update = new JsonRequestProxy(
				DoctorUrl.updateDoctorInfo(mUserManager.getToken()));
	}

	/**
	 * Sends selfIntroduction together with the stored doctorIdNo, which defaults to "0". The
	 * progress dialog is closed by the updateIntro listener, or here if building the body fails,
	 * since no request goes out then.
	 */
	private void rqUpdateInfro(String intro) {
		showProgressDialog("请稍等...");
		rq_update.cancel();
		rq_update.setJsonResponseListener(updateIntro);
		JSONObject params = new JSONObject();

		try {
			params.put("selfIntroduction", intro);
			params.put("doctorIdNo", mUserManager.getDoctorIdNo());
			rq_update.post(params);
		} catch (JSONException e) {
			hideProgressDialog();
			ToastFactory.showToast(getActivity(), "参数错误，请重试");
			e.printStackTrace();
		}
	}

	/**
	 * Same flow as rqUpdateInfro, but for the speciality field; its result goes to
	 * updateSpeciality.
	 */
	private void rqUpdateSpeciality(String special) {
		showProgressDialog("请稍等...");
		rq_update.cancel();
		rq_update.setJsonResponseListener(updateSpeciality);
		JSONObject params = new JSONObject();
		try {
			params.put("speciality", special);
			params.put("doctorIdNo", mUserManager.getDoctorIdNo());
			rq_update.post(params);
		} catch (JSONException e) {
			hideProgressDialog();
			ToastFactory.showToast(getActivity(), "参数错误，请重试");
			e.printStackTrace();
		}

	}

	protected void initDatas() {
		String personName = mUserManager.getPersonName();
		String zhicheng = mUserManager.getTechnicalTitle();
		String hospital = UserManager.getInstance(
				getActivity()).getHospitalName();
		if (StringUtil.isNull(personName))
			tv_doctorname.setText("");
		else
			tv_doctorname.setText(personName);

		if (!StringUtil.isNull(zhicheng))
			tv_zhicheng.setText(zhicheng);
		else
			tv_zhicheng.setText("");

		if (!StringUtil.isNull(hospital))
			tv_hospital.setText(hospital);
		else
			tv_hospital.setText("");

		// The same default drawable is passed for all three image slots, so the avatar shows it
		// whenever no picture is displayed.
		ImageLoader.displayImage(mUserManager.getPicPath(),
				iv_image,
				ImageLoader.getCommon(R.drawable.default_wode_touxiang,
						R.drawable.default_wode_touxiang,
						R.drawable.default_wode_touxiang));

		// Only starts the request; tv_keshi is filled later, when the department list comes back.
		updateDep();
		// Cleared first so an empty rating leaves the line blank. For a stored "4.8" the view
		// reads "服务质量:4.8", with only "4.8" in red.
		tv_server.setText("");
		if (!isNull(mUserManager.getServiceQuality())) {
			tv_server.setText("服务质量:");
			SpannableString ss = new SpannableString(
					mUserManager.getServiceQuality());
			// The span covers the whole value, 0 to length. EXCLUSIVE_EXCLUSIVE keeps text added
			// at either edge uncoloured.
			ss.setSpan(new ForegroundColorSpan(Color.RED), 0, ss.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_server.append(ss);
		}
		tv_rec.setText("");
		if (!isNull(mUserManager.getRecommendIndex())) {
			tv_rec.setText("推荐指数:");
			SpannableString ss = new SpannableString(
					mUserManager.getRecommendIndex());
			ss.setSpan(new ForegroundColorSpan(Color.RED), 0, ss.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_rec.append(ss);
		}
		// The screen always opens on the self-introduction tab in view mode.
		updateTab(1);
	}

	/**
	 * An empty stored code blanks the department at once; otherwise the list is requested. The
	 * fresh and the locally cached responses are both scanned for the entry whose deptCode equals
	 * the stored code. When several entries match the last one wins; when none match, tv_keshi
	 * keeps its current text.
	 */
	private void updateDep() {
		String depCode = mUserManager.getDepCode();
		Logger.e("depCode " + depCode);
		if (StringUtil.isNull(depCode))
			tv_keshi.setText("");
		else {
			rq_deps.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

				@Override
				public void onResult(String response) {
				}

				@Override
				public void onResponseSuccess(String response) {
					onResponse(response);
				}

				private void onResponse(String response) {
					JSONObject responseJSON = JsonUtil.getSuccess(
							getActivity(), response);
					if (responseJSON != null) {
						try {
							// A missing key in any entry throws and ends the whole scan with a
							// "解析失败" toast. Entries read before it may already have set the name.
							JSONArray data = responseJSON
									.getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								JSONObject depJson = data
										.getJSONObject(i);
								String deptCode = depJson
										.getString("deptCode");
								String deptName = depJson
										.getString("deptName");
								String parentCode = depJson
										.getString("parentCode");
								int codeLevel = depJson.getInt("codeLevel");
								DepBean bean = new DepBean();
								bean.deptCode = deptCode;
								bean.deptName = deptName;
								bean.parentCode = parentCode;
								bean.codeLevel = codeLevel;
								if (depCode.equals(deptCode)) {
									tv_keshi.setText(deptName);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastFactory
									.showToast(getActivity(),
											"解析失败");
						}
					}
				}

				@Override
				public void onResponseLocal(String response) {
					onResponse(response);
				}

				@Override
				public void onResponseError(String erroMessage) {
					ToastFactory.showToast(getActivity(),
							erroMessage);
				}
			});

			// The department query sends an empty JSON body.
			JSONObject obj = new JSONObject();
			rq_deps.post(obj);
		}
	}

	private void initViews() {
		iv_image = (ImageView) findViewById(R.id.iv_image);
		tv_person_intro = (TextView) findViewById(R.id.tv_person_intro);
		tv_person_skill = (TextView) findViewById(R.id.tv_person_skill);
		tv_rec = (TextView) findViewById(R.id.tv_rec);
		tv_server = (TextView) findViewById(R.id.tv_server);
		tv_person_intro.setOnClickListener(this);
		tv_person_skill.setOnClickListener(this);
		et_content = (EditText) findViewById(R.id.et_content);
		tv_doctorname = (TextView) findViewById(R.id.tv_doctorname);
		tv_zhicheng = (TextView) findViewById(R.id.tv_zhicheng);
		tv_hospital = (TextView) findViewById(R.id.tv_hospital);
		tv_keshi = (TextView) findViewById(R.id.tv_keshi);

		// Must come after et_content is bound, since changeMode disables it.
		changeMode(1);
	}

	/**
	 * Colours the chosen tab #7FB241 and the other #666666. Outside edit mode the editor shows the
	 * stored value, or "" when none is stored. In edit mode the editor text is taken as the draft
	 * of the tab being left, so the call must only switch tabs; onClick's guards ensure this.
	 */
	private void updateTab(int i) {
		seletect_tab = i;
		if (i == 1) {
			tv_person_intro.setTextColor(Color.parseColor("#7FB241"));
			tv_person_intro.setBackgroundResource(R.drawable.tab_left_selected_white);
			tv_person_skill.setTextColor(Color.parseColor("#666666"));
			tv_person_skill.setBackgroundResource(R.drawable.tab_right_not_selected);
			if (mode == 2) {
				cachedSpecial = et_content.getText().toString();
				// A null draft becomes "" so that setSelection(length) gets a valid length.
				if (TextUtils.isEmpty(cachedSelfIntro))
					cachedSelfIntro = "";

				et_content.setText(cachedSelfIntro);
				et_content.setSelection(cachedSelfIntro.length());
			} else {
				if (!isNull(mUserManager.getSelfIntroduction())) {
					et_content.setText(mUserManager.getSelfIntroduction());
					et_content.setSelection(et_content.getText().toString()
							.length());
				} else {
					et_content.setText("");
				}
			}
		} else if (i == 2) {
			tv_person_intro.setTextColor(Color.parseColor("#666666"));
			tv_person_intro.setBackgroundResource(R.drawable.tab_left_not_selected);
			tv_person_skill.setTextColor(Color.parseColor("#7FB241"));
			tv_person_skill.setBackgroundResource(R.drawable.tab_right_selected_white);
			if (mode == 2) {
				cachedSelfIntro = et_content.getText().toString();
				if (TextUtils.isEmpty(cachedSpecial))
					cachedSpecial = "";

				et_content.setText(cachedSpecial);
				et_content.setSelection(cachedSpecial.length());
			} else {
				if (!isNull(mUserManager.getSpeciality())) {
					et_content.setText(mUserManager.getSpeciality());
					et_content.setSelection(et_content.getText().toString()
							.length());
				} else {
					et_content.setText("");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right_text:
			// mode为2，保存；否则，编辑
			Logger.e("当前mode " + mode);
			// Mode 1 only switches to edit mode. In edit mode only the shown tab's text is
			// uploaded; the other tab's draft is not sent.
			if (mode == 1)
				changeMode(2);
			else {
				if (seletect_tab == 1)// 上传个人简介内容
				{
					// TextUtils.isEmpty checks only for null or zero length, so text made only of
					// spaces passes and is uploaded.
					if (TextUtils.isEmpty(et_content.getText().toString()))
						ToastFactory.showToast(getActivity(), "个人简介内容不能为空");
					else
						rqUpdateInfro(et_content.getText().toString());
				} else // 上传擅长介绍内容
				{
					if (TextUtils.isEmpty(et_content.getText().toString()))
						ToastFactory.showToast(getActivity(), "擅长介绍内容不能为空");
					else
						rqUpdateSpeciality(et_content.getText().toString());
				}
			}
			break;
		// Only a switch to the other tab moves the editor text into a draft; tapping the tab that
		// is shown leaves both drafts as they are.
		case R.id.tv_person_intro:
			if (seletect_tab != 1)
				updateTab(1);
			break;
		case R.id.tv_person_skill:
			if (seletect_tab != 2)
				updateTab(2);
			break;
		}
	}

	/**
	 * 更新个人简介结果回调
	 */
	JsonRequestProxy.JsonResponseListener updateIntro = new JsonRequestProxy.JsonResponseListener() {
		@Override
		public void onResult(String response) {
			// Hidden first so the dialog closes even when JsonUtil.getSuccess returns null, in
			// which case nothing else happens.
			hideProgressDialog();
			JSONObject responseJSON = JsonUtil.getSuccess(getActivity(),
					response);
			if (responseJSON != null) {
				try {
					// The stored value is the one the server returns, not the typed text;
					// setSelfIntroduction skips an empty value, which leaves the old one in place.
					JSONObject dataJSON = responseJSON.getJSONObject("data");
					String selfIntroduction = dataJSON
							.getString("selfIntroduction");
					mUserManager.setSelfIntroduction(selfIntroduction);
					// View mode is set before updateTab so it takes the view-mode branch and shows
					// the stored value instead of a draft.
					changeMode(1);
					updateTab(1);
					ToastFactory.showToast(getActivity(), "更新成功");
				} catch (JSONException e) {
					e.printStackTrace();
					ToastFactory.showToast(getActivity(), "更新失败");
				}
			}
		}

		@Override
		public void onResponseSuccess(String response) {

		}

		@Override
		public void onResponseLocal(String response) {

		}

		@Override
		public void onResponseError(String erroMessage) {
			// Mode stays 2, so the typed text remains in the editor for another try; an empty
			// message falls back to "更新失败".
			hideProgressDialog();
			ToastFactory.showToast(getActivity(),
					TextUtils.isEmpty(erroMessage) ? "更新失败" : erroMessage);
		}
	};
	/**
	 * 更新擅长介绍结果回调
	 */
	JsonRequestProxy.JsonResponseListener updateSpeciality = new JsonRequestProxy.JsonResponseListener() {
		@Override
		public void onResult(String response) {
			hideProgressDialog();
			JSONObject responseJSON = JsonUtil.getSuccess(getActivity(),
					response);
			if (responseJSON != null) {
				try {
					JSONObject dataJSON = responseJSON.getJSONObject("data");
					String speciality = dataJSON.getString("speciality");
					mUserManager.setSpeciality(speciality);
					// Same order as in updateIntro: leave edit mode, then redraw the speciality
					// tab from the stored value.
					changeMode(1);
					updateTab(2);
					ToastFactory.showToast(getActivity(), "更新成功");
				} catch (JSONException e) {
					e.printStackTrace();
					ToastFactory.showToast(getActivity(), "更新失败");
				}
			}
		}

		@Override
		public void onResponseSuccess(String response) {

		}

		@Override
		public void onResponseLocal(String response) {

		}

		@Override
		public void onResponseError(String erroMessage) {
			// As with the intro save, edit mode is kept and an empty message becomes "更新失败".
			hideProgressDialog();
			ToastFactory.showToast(getActivity(),
					TextUtils.isEmpty(erroMessage) ? "更新失败" : erroMessage);
		}
	};
}

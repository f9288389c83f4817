/*
 * Lets a logged-in doctor change the password by entering the old password and the new one twice.
 * judgePassword checks the input locally, then rqModify posts the phone number with the old and
 * new passwords to a URL that carries the current token. On success a toast is shown and
 * ActivityUtil.clearTemp runs, clearing the temporary activity group this screen joined in
 * onCreate.
 */
package com.hk1949.doctor.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DoctorUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.HashMap;

import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {
	UserManager mUserManager;
	EditText et_origin_password, et_new_password, et_new_password_again;
	Button btn_commit;
	JsonRequestProxy rq_modify_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registers this screen with ActivityUtil.addTemp, so the clearTemp call after a
		// successful change covers it too.
		ActivityUtil.addTemp(getActivity());
		mUserManager = UserManager.getInstance(getActivity());
		setContentView(R.layout.activity_modify_password);
		setLeftImageButtonListener(finishActivity);
		setTitle("修改密码");
		initViews();

		initRQs();
	}

	private void rqModify() {
		this.showProgressDialog("请稍等...");
		// Drops any earlier pending request before posting again.
		rq_modify_password.cancel();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobilephone", mUserManager.getMobilePhone());
		params.put("oldPwd", et_origin_password.getText().toString()
				.trim());
		// Sends the value from the repeat field, which judgePassword has already confirmed equals
		// the first new-password field.
		params.put("newPwd", et_new_password_again.getText().toString()
				.trim());
		rq_modify_password.post(params);
	}

	private void initRQs() {
		// The token is read once, when the screen is created, and baked into the URL.
		rq_modify_password = new JsonRequestProxy(DoctorUrl.modifyPassword(mUserManager.getToken()));

		rq_modify_password.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

			@Override
			public void onResult(String response) {
				hideProgressDialog();
				JSONObject responseJSON = JsonUtil.getSuccess(
						getActivity(), response);
				if (responseJSON != null) {
					ToastFactory.showToast(getActivity(),
							"更新密码成功");
					ActivityUtil.clearTemp();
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
				hideProgressDialog();
				ToastFactory.showToast(getActivity(), TextUtils.isEmpty(erroMessage)?"保存失败" : erroMessage);
			}
		});
	}

	private void initViews() {
		et_origin_password = (EditText) findViewById(R.id.et_origin_password);
		et_new_password = (EditText) findViewById(R.id.et_new_password);
		et_new_password_again = (EditText) findViewById(R.id.et_new_password_again);
		btn_commit = (Button) findViewById(R.id.btn_commit);

		btn_commit.setTextColor(DrawableFactory.makeColorStateList(
				getResources().getColor(R.color.text_green), Color.WHITE));
		btn_commit.setBackgroundDrawable(DrawableFactory
				.makeReserveBackground(
						Color.WHITE,
						getResources().getColor(R.color.text_green)));

		btn_commit.setOnClickListener(this);

		// Each field needs a hint in the layout, because getHint().toString() is called here; the
		// tag keeps that hint for onFocusChange.
		et_origin_password.setTag(et_origin_password.getHint().toString());
		et_new_password.setTag(et_new_password.getHint().toString());
		et_new_password_again.setTag(et_new_password_again.getHint()
				.toString());

		et_origin_password.setOnFocusChangeListener(this);
		et_new_password.setOnFocusChangeListener(this);
		et_new_password_again.setOnFocusChangeListener(this);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Shared by all three password fields: the hint is blanked while a field has focus and
		// restored from its tag when focus leaves.
		EditText et = ((EditText) v);
		String hint = (String) et.getTag();
		if (hasFocus) {
			et.setHint("");
		} else {
			et.setHint(hint);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_commit:
			if(judgePassword())
			{
				rqModify();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure, which shows a toast and focuses the
	 * offending field. Each of the three fields must be 6–16 characters after trimming, the two
	 * new entries must match, and the new password must differ from the old one.
	 */
	private boolean judgePassword() {
		boolean isValid = false;
		String origin_password = et_origin_password.getText().toString().trim();
		String new_password = et_new_password.getText().toString().trim();
		String new_password_again = et_new_password_again.getText().toString().trim();
		
		if(TextUtils.isEmpty(origin_password)||origin_password.length()<6||origin_password.length()>16)
		{
			showToast("请输入6-16位原始密码");
			et_origin_password.requestFocus();
		}
		else if(TextUtils.isEmpty(new_password)||new_password.length()<6||new_password.length()>16)
		{
			showToast("请输入6-16位新密码");
			et_new_password.requestFocus();
		}
		else if(TextUtils.isEmpty(new_password_again)||new_password_again.length()<6||new_password_again.length()>16)
		{
			showToast("请再次输入6-16位新密码");
			et_new_password_again.requestFocus();
		}else if(!new_password.equals(new_password_again))
		{
			showToast("两次输入的新密码不一致");
			et_new_password_again.requestFocus();
		}
		else if(origin_password.equals(new_password_again))
		{

			// For example, old "abc123" with both new fields "abc123" passes the length and match
			// checks but is rejected here.
			showToast("新密码与旧密码一致，请重新输入");
			et_new_password_again.requestFocus();
			
		}
		else {
			isValid = true;
		}
		return isValid;
	}

}

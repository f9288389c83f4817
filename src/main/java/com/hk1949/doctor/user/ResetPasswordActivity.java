/*
 * Second step of password recovery: takes the phone and verification code passed in the launching
 * Intent and asks for a new password twice. It then posts phone, password and code as JSON to the
 * reset URL. judgePass gates the request on the client side, and a success reply shows a toast and
 * calls ActivityUtil.clearTemp.
 */
package com.hk1949.doctor.user;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.DoctorUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.request.JsonRequestProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements
		View.OnClickListener
{

	private EditText etReSetPass;// 重置密码
	private EditText etSurePass;// 确认密码
	private Button btnSavePass;// 保存密码

	private JsonRequestProxy rqUpdate;
	private SharedPreferences sp;

	/**
	 * These defaults are replaced in onCreate by the phone and code extras; getStringExtra returns
	 * null if an extra is absent.
	 */
	String mobilePhone = "";
	String verifyCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keys must match the ones NewFindPasswordActivity puts: phone and code.
		mobilePhone = getIntent().getStringExtra("phone");
		verifyCode = getIntent().getStringExtra("code");
		setContentView(R.layout.activity_reset_password);
		initRqs();
		ActivityUtil.addTemp(this);
		setLeftImageButtonListener(finishActivity);
		initView();
	}

	private void initRqs()
	{
		rqUpdate = new JsonRequestProxy(
				DoctorUrl.resetUserPassword());
		rqUpdate.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener()
		{

			@Override
			public void onResult(String response)
			{

			}

			@Override
			public void onResponseSuccess(String getdt)
			{
				hideProgressDialog();
				// Only a reply that JsonUtil.getSuccess accepts counts; then clearTemp runs over
				// the activities registered with addTemp, this one included.
				JSONObject json = JsonUtil.getSuccess(getActivity(), getdt);
				if (json != null)
				{
					ToastFactory.showToast(getActivity(), "密码已修改");
					ActivityUtil.clearTemp();
				}
			}

			@Override
			public void onResponseLocal(String localData)
			{

			}

			@Override
			public void onResponseError(String erroMessage)
			{
				hideProgressDialog();
				// A fixed message is shown; the error text passed in is not used.
				ToastFactory.showToast(getActivity(), "更新密码失败，请重试");
			}
		});
	}

	private void initView()
	{
		setTitle("重置密码");
		findView();
		setClickLinstener();
	}

	private void rqUpdatePwd()
	{
		// Nothing is sent unless judgePass passes, and judgePass shows its own toast on failure.
		if (judgePass())
		{
			JSONObject object = new JSONObject();
			try
			{
				object.put("mobilephone", mobilePhone);
				object.put("password", etReSetPass.getText().toString());
				object.put("code", verifyCode);
				rqUpdate.post(object);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	private void findView()
	{
		etReSetPass = (EditText) findViewById(R.id.etResetPassword);
		// The hint is cleared while the field has focus and restored when focus leaves; the
		// confirm field below does the same with its own hint.
		etReSetPass.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					etReSetPass.setHint("");
				} else
				{
					etReSetPass.setHint("请输入新密码");
				}

			}
		});
		etSurePass = (EditText) findViewById(R.id.etSurePassword);
		etSurePass.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					etSurePass.setHint("");
				} else
				{
					etSurePass.setHint("请再次输入新密码");
				}

			}
		});
		btnSavePass = (Button) findViewById(R.id.btnSaveResetPass);
	}

	private void setClickLinstener()
	{
		btnSavePass.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnSaveResetPass: // 保存按钮
			rqUpdatePwd(); // 检验密码
			break;
		}
	}

	/**
	 * -判断两次输入密码的合法性
	 */
	private boolean judgePass()
	{
		// Checks in order the new password's length, the confirm length, then equality, stopping
		// at the first failure; lengths 6 to 16 inclusive pass. For example, abcdef and abcdeg
		// both pass the length checks but fail equality, while a 5-character new password fails
		// first and takes focus.
		boolean judge = true;
		int sureLength = etSurePass.getText().length();
		int resetLength = etReSetPass.getText().length();
		if (resetLength < 6 || resetLength > 16)
		{
			judge = false;
			etReSetPass.requestFocus();
			Toast.makeText(getActivity(), "请输入6到16位密码!", Toast.LENGTH_SHORT)
					.show();
		} else if ((sureLength < 6 || sureLength > 16) && judge)
		{
			judge = false;
			etSurePass.requestFocus();
			Toast.makeText(getActivity(), "请再次输入6到16位密码!", Toast.LENGTH_SHORT)
					.show();
		} else if (!etReSetPass.getText().toString()
				.equals(etSurePass.getText().toString()) && judge)
		{
			ToastFactory.showToast(this, "两次密码必须一致");
			judge = false;
		}
		return judge;
	}
}

/*
 * Runs the doctor login screen. It takes an 11-digit phone number and a 6–16 character password,
 * checks them locally, and posts them through rq_login. On success it copies the profile fields
 * from the response into UserManager, opens MainActivity and finishes itself. Logins come from the
 * button after the storage permission check, or from intent extras after a 1.5 s delay. The last
 * successful username is stored under "userLoginInfo" and prefilled on the next launch. Tapping
 * the root layout 20 times opens a dialog that flips a debug flag, persisted under "sp_doctor" and
 * mirrored into BaseApplication.DEBUG.
 */
package com.hk1949.doctor.user;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.MainActivity;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.base.BaseApplication;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.localstorage.sharedpreference.SharedPreferencesStorage;
import com.hk1949.doctor.network.http.url.DoctorUrl;
import com.hk1949.doctor.ui.dialog.CommonTipDialog;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.KeyBoardUtil;
import com.hk1949.doctor.utils.ToastUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Hold the trimmed field values from the most recent rqLogin call; onResult later stores
	 * username as the remembered login name.
	 */
	private String username="", password="";
	private EditText et_username, et_password;
	private Button bt_login;
	private TextView tv_findpwd;
	JsonRequestProxy rq_login;
	private SharedPreferencesStorage mSharedPreferencesStorage;
	/**
	 * Checked through checkPermissionForAndroidM before a button-triggered login; the intent-extra
	 * auto-login does not go through this check.
	 */
	String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Number of consecutive root taps that opens the mode-switch dialog; mClickRootCount resets to
	 * 0 when it is reached or when the dialog is cancelled.
	 */
	private static final int CHANGE_MODE_CLICK_COUNT = 20;
	private int mClickRootCount;
	private CommonTipDialog mChangeModeDialog;
	private LinearLayout mLlRoot;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharedPreferencesStorage = new SharedPreferencesStorage(this);
	    requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_login);
		setTitle("登录");
		setLeftImageButtonListener(finishActivity);
		ActivityUtil.addActivitiesExceptHome(this);
		initViews();
		setListeners();
		initRQs();
		
		// Fills in the stored phone and focuses the password only when a doctor id and token
		// already exist and the relogin flag is set.
		if (!TextUtils.isEmpty(mUserManager.getDoctorIdNo()) && !TextUtils.isEmpty(mUserManager.getToken()) && mUserManager.getRelogin()) {
			et_username.setText(mUserManager.getMobilePhone());
			et_password.requestFocus();
			KeyBoardUtil.showKeyBoard(getActivity(), et_password);
		} 
		
		// When both extras are present, the fields are filled and rqLogin runs 1500 ms later on
		// mHandler; if either extra is empty, nothing is sent automatically.
		String mobilePhone = getIntent().getStringExtra("mobilephone");
	 	String password = getIntent().getStringExtra("password");
	 	if (!TextUtils.isEmpty(mobilePhone) && !TextUtils.isEmpty(password)) {
	 		et_username.setText(mobilePhone);
			et_password.setText(password);
			showProgressDialog();
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					rqLogin();
				}
			}, 1500);
			
	 	}
	 	
	}
	
	/**
	 * Returns obj unchanged when it is a String, otherwise an empty string; for example, null or
	 * an Integer both give "".
	 */
	public String getString(Object obj){
		if (obj instanceof String) {
			return (String)obj;
		}
		return "";
	}
	/**
	 * The proxy is created with an empty URL; rqLogin sets the real login URL before every post.
	 */
	private void initRQs() {
		rq_login = new JsonRequestProxy("");
		rq_login.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
			@Override
			public void onResult(String response) {
				// JsonUtil.getSuccess yields null for a response it does not accept, and in that
				// case this callback does nothing further.
				JSONObject responseJSON = JsonUtil.getSuccess(getActivity(), response);
				if(responseJSON != null)
				{
					
					try {
						mSharedPreferencesStorage.save("userLoginInfo", "userLoginName",username);
						// The profile fields are read from "data", while the token is read from
						// the top level of the response; the chat id built below prefixes "1" to
						// doctorIdNo and parses the result, so "2345" becomes 12345.
						JSONObject data = responseJSON.getJSONObject("data");
						
						JSONObject hospitalBasicInfo = data.optJSONObject("hospitalBasicInfo");
						JSONObject deptInfo = data.optJSONObject("deptInfo");
						UserManager mUserManager = UserManager.getInstance(getActivity());
						
						mUserManager.setMobilePhone(data.optString("mobilephone"));
						mUserManager.setUserName(data.optString("username"));
						mUserManager.setPersonName(data.optString("personName"));
						mUserManager.setSex(data.optString("sex"));
						mUserManager.setDateOfBirth(data.optString("dateOfBirth"));
						mUserManager.setPicPath(data.optString("picPath"));
						mUserManager.setHospitalIdNo(data.optInt("hospitalIdNo"));
						mUserManager.setToken(responseJSON.optString("token"));
						mUserManager.setDoctorIdNo(data.optString("doctorIdNo"));
						mUserManager.setDepCode(data.optString("deptCode"));
						mUserManager.setTeachingTechnicalTitle(data.optString("teachingTechnicalTitle"));
						mUserManager.setTechnicalTitle(data.optString("technicalTitle"));
						mUserManager.setServiceQuality(data.optString("serviceQuality"));
						mUserManager.setRecommendIndex(data.optString("recommendIndex"));
						mUserManager.setSelfIntroduction(data.optString("selfIntroduction"));
						mUserManager.setSpeciality(data.optString("speciality"));
						mUserManager.setAccountBalance(data.optString("accountBalance"));
						// 聊天ID为"1"加上医生ID
						mUserManager.setChatId(Integer.parseInt("1" + mUserManager.getDoctorIdNo()));
						// Both nested objects are optional, but if one is present and lacks its
						// name key, getString throws JSONException and control jumps to the catch
						// block.
						if(deptInfo!=null)
						{
							mUserManager.setDepName(deptInfo.getString("deptName"));
						}
						if(hospitalBasicInfo!=null)
						{
							mUserManager.setHospitalName(hospitalBasicInfo.getString("hospitalName"));
						}
						
						//拿到token后，可以进入登录后的流程
						mUserManager.setRelogin(false);
						// MainActivity is started only after every UserManager field is set, and
						// finish keeps Back from returning to this screen.
						Intent intent = new Intent(LoginActivity.this,MainActivity.class);
						startActivity(intent);
						hideProgressDialog();
						LoginActivity.this.finish();
					} catch (JSONException e) {
						e.printStackTrace();
						hideProgressDialog();
						ToastFactory.showToast(getActivity(), "解析错误，请重试");
					}
					hideProgressDialog();
				}
			}
			
			@Override
			public void onResponseSuccess(String response) {
				hideProgressDialog();
			}
			
			@Override
			public void onResponseLocal(String response) {
			}
			
			@Override
			public void onResponseError(String erroMessage) {
				hideProgressDialog();
				// An empty error message shows the generic login-failure text; otherwise the
				// server message is shown.
				ToastFactory.showToast(getActivity(), TextUtils.isEmpty(erroMessage)?"登录失败":"" + erroMessage);
			}
		});
	}
	
	/**
	 * Reads the fields, re-registers the hint-hiding focus listeners, validates the input, and
	 * only then posts the phone and password.
	 */
	private void rqLogin() {
		this.rq_login.setURL(DoctorUrl.login());
		username = et_username.getText().toString().trim();
		password = et_password.getText().toString().trim();

        et_username.setTag(et_username.getHint());
        et_password.setTag(et_password.getHint());

        et_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText) v).setHint("");
                } else {
                    ((EditText) v).setHint((String) v.getTag());
                }
            }
        });

        et_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText) v).setHint("");
                } else {
                    ((EditText) v).setHint((String) v.getTag());
                }
            }
        });

		// The phone must have exactly 11 characters and start with "1": "13800000000" passes,
		// while "23800000000" or a 10-digit number shows the phone-format toast.
		if (TextUtils.isEmpty(username)
				|| username.length() != 11
				|| !username.startsWith("1")) {
			et_username.requestFocus();
			ToastFactory.showToast(getActivity(), "用户名为11位手机号码");
		} else if (TextUtils.isEmpty(password)
					|| password.length() < 6
					|| password.length() > 16) {
			et_password.requestFocus();
			ToastFactory.showToast(getActivity(), "密码为6-16位大小写英文或数字");
		} else  {
			showProgressDialog("登录中");
			// Cancels any request still pending, so a second tap does not leave two logins in
			// flight.
			this.rq_login.cancel();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("mobilephone", username);
			params.put("password", password);
			this.rq_login.post(params);
		}
	}

	/**
	 * The tags keep each field's original hint so the focus listener can restore it after clearing
	 * it on focus.
	 */
	protected void initViews() {
		mChangeModeDialog = new CommonTipDialog(getActivity(), R.style.dialog_warn);
		mChangeModeDialog.setCancelable(false);
		mLlRoot = (LinearLayout) findViewById(R.id.ll_root);
		et_username = (EditText) findViewById(R.id.lg_login_username);
		et_password = (EditText) findViewById(R.id.lg_login_password);

		et_username.setTag(et_username.getHint());
		et_password.setTag(et_password.getHint());

		et_username.setOnFocusChangeListener(mEditTextListener);
		et_password.setOnFocusChangeListener(mEditTextListener);

		et_username.requestFocus();

		bt_login = (Button) findViewById(R.id.lg_login_login);
		tv_findpwd = (TextView) findViewById(R.id.lg_tv_findpwd);

		// Prefills the remembered login name; onCreate may overwrite it afterwards with the
		// UserManager phone or the intent extra.
		et_username.setText(mSharedPreferencesStorage.readString("userLoginInfo", "userLoginName", ""));
	}

	protected void setListeners() {
		bt_login.setOnClickListener(this);
		tv_findpwd.setOnClickListener(this);
		mChangeModeDialog.setOnTipDialogListener(new CommonTipDialog.OnTipDialogListener() {
			@Override
			public void onSure() {
				// Reads the persisted flag, inverts it, then writes it back to storage and to
				// BaseApplication.DEBUG, so the change lasts across restarts.
				boolean isDebug = mSharedPreferencesStorage.readBoolean("sp_doctor", "key_is_global_debug", false);
				boolean isDebugCurrent;
				if (isDebug) {
					isDebugCurrent = false;
				} else {
					isDebugCurrent = true;
				}
				mSharedPreferencesStorage.save("sp_doctor", "key_is_global_debug", isDebugCurrent);
				BaseApplication.DEBUG = isDebugCurrent;
				mChangeModeDialog.dismiss();
				ToastUtil.showToast(LoginActivity.this, isDebugCurrent ? "已经切换到 调试模式" : "已经切换到 生产模式");
			}

			@Override
			public void onCancel() {
				mClickRootCount = 0;
			}
		});
		mLlRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The count is not time-limited: 20 taps spread over any span still open the
				// dialog, which is titled from the currently stored mode.
				mClickRootCount++;
				if (CHANGE_MODE_CLICK_COUNT == mClickRootCount) {
					mClickRootCount = 0;
					boolean isDebug = mSharedPreferencesStorage.readBoolean("sp_doctor", "key_is_global_debug", false);
					if (isDebug) {
						mChangeModeDialog.setTitle("现在是调试模式\n点击确认切换到生产模式！");
					} else {
						mChangeModeDialog.setTitle("现在是生产模式\n点击确认切换到调试模式！");
					}
					mChangeModeDialog.show();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.lg_tv_findpwd:
			// 忘记密码
			intent = new Intent(this,NewFindPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.lg_login_login:
			// 登录
			checkPermissionForAndroidM(permissions, new BaseActivity.PermissionCallBack() {
				@Override
				public void onSuccess() {
					rqLogin();
				}

				@Override
				public void onFailed() {
					ToastFactory.showToast(getActivity(),"请先授权使用本地存储后可正常登陆");
				}
			});

			break;
		case R.id.iv_topLeft:
			ActivityUtil.removeExceptHomeAc(this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}

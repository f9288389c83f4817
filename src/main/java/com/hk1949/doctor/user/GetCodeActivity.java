/*
 * Second step of password recovery: sends an SMS code to the phone passed under PHONE and checks
 * the code the user types. Tapping the get-code button posts the phone to VerifyCodeUrl.getCode();
 * a reply whose result is success starts a one-second Timer whose ticks reach mhandler, which
 * shows the countdown and re-enables the button at the end. The next button posts the phone and
 * typed code to VerifyCodeUrl.VertifyCode() and opens ResetPasswordActivity when the reply carries
 * non-empty data. The send request answers through onResponseSuccess, the confirm request through
 * onResult.
 */
package com.hk1949.doctor.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.VerifyCodeUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.StringUtils;
import com.hk1949.request.JsonRequestProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCodeActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set as soon as the get-code button is tapped, before any reply, so the next button only
	 * requires that a send was attempted.
	 */
	private boolean hasGetCode = false;

	private TextView tvPhone;
	private EditText etGetCode;

	private Button btnGetCode;
	private Button btnNextFindPas;

	private String strPhone;
	/**
	 * Seconds left in the resend countdown; the handler decrements it on each tick, and it is
	 * reset to 60 when the countdown ends or a new code is sent.
	 */
	private int TIMECOUNT = 60;
	private Timer time;
	private Handler mhandler;
	private JsonRequestProxy rq_vertify;
	private JsonRequestProxy rq_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_code);
		ActivityUtil.addTemp(getActivity());
		initView();
		initRQs();

		// With no looper argument the handler runs on the thread creating it, here the UI thread,
		// so the Timer thread only posts message 291 and never touches views; the timer starts
		// only from a send reply, after this assignment.
		mhandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 291:
					// Shows the value, then decrements: the first tick shows 60秒后重发 and leaves 59;
					// the tick that shows 1 leaves 0, which cancels the timer and replaces the
					// text at once, so 60 ticks run from second 0 to second 59.
					btnGetCode.setText(String.valueOf(TIMECOUNT--) + "秒后重发");

					if (TIMECOUNT > 0) {
						btnGetCode.setEnabled(false);
					} else {
						time.cancel();
						TIMECOUNT = 60;
						btnGetCode.setEnabled(true);
						btnGetCode.setText("重新获取验证码");
					}
					break;

				}
			}
		};
	}

	private void initView() {

		setTitle("找回密码");

		findView();
		setClickLinstener();

		setLeftImageButtonListener(finishActivity);

		// The phone from FindPasswordActivity is reused unchanged in both requests; the prompt is
		// filled in only when it is non-empty.
		strPhone = getIntent().getStringExtra("PHONE");

		if (!StringUtil.isEmpty(strPhone)) {
			tvPhone.setText("请输入"
					+ StringUtils.getHidenPhoneNumber(strPhone) + "收到的短信校验码");
		}
	}

	private void findView() {

		tvPhone = (TextView) findViewById(R.id.tvPhone);

		etGetCode = (EditText) findViewById(R.id.etGetCode);
		etGetCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					etGetCode.setHint("");
				} else {
					etGetCode.setHint("请输入验证码");
				}

			}
		});

		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		btnNextFindPas = (Button) findViewById(R.id.btnNextFindPas);

		btnNextFindPas.setTextColor(DrawableFactory.makeColorStateList(
				getResources().getColor(R.color.text_green), Color.WHITE));
		btnNextFindPas.setBackgroundDrawable(DrawableFactory
				.makeReserveBackground(Color.WHITE, getResources().getColor(
						R.color.text_green)));
		btnGetCode.setBackgroundDrawable(DrawableFactory.makeReserveBackground(
				Color.WHITE, getResources().getColor(R.color.text_green)));
		btnGetCode.setTextColor(DrawableFactory.makeColorStateList(
				getResources().getColor(R.color.text_green), Color.WHITE));

	}

	private void setClickLinstener() {
		btnGetCode.setOnClickListener(this);
		btnNextFindPas.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnGetCode:

			hasGetCode = true;
			sendVerifyRq();
			break;

		case R.id.btnNextFindPas:

			if (hasGetCode) {
				if (StringUtil.isEmpty(etGetCode.getText().toString())) {
					ToastFactory.showToast(GetCodeActivity.this, "验证码不能为空");
				} else {

					confirmCode();
				}
			} else {
				ToastFactory.showToast(getActivity(), "请先获取手机验证码");
			}
			break;
		}
	}

	private void initRQs() {

		rq_vertify = new JsonRequestProxy(VerifyCodeUrl.getCode());
		rq_vertify.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

			@Override
			public void onResult(String response) {

			}

			@Override
			public void onResponseSuccess(String response) {
				try {
					JSONObject obj = new JSONObject(response);
					String result = obj.optString("result");
					if ("success".equals(result)) {
						ToastFactory.showToast(getActivity(), "已发送验证码");
						// Stops any earlier countdown, so a second successful send doesn't leave
						// two timers ticking the same counter.
						if (time != null) {
							time.cancel();
						}
						TIMECOUNT = 60;
						time = new Timer();
						time.schedule(new TimerTask() {

							@Override
							public void run() {
								mhandler.sendEmptyMessage(291);

							}
						}, 0, 1000);
					} else {
						BaseActivity activity = getActivity();
						String message = obj.optString("message");
						// Falls back to a fixed text when the server sends no message.
						if (TextUtils.isEmpty(message))
							message = "获取验证码失败";
						ToastFactory.showToast(activity, message);
					}
				} catch (JSONException e) {
					ToastFactory.showToast(getActivity(), "解析失败");
					e.printStackTrace();
				}
			}

			@Override
			public void onResponseLocal(String response) {
			}

			@Override
			public void onResponseError(String erroMessage) {
				ToastFactory.showToast(getActivity(), erroMessage);
			}
		});
		rq_confirm = new JsonRequestProxy(VerifyCodeUrl.VertifyCode());
		rq_confirm.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

			@Override
			public void onResult(String response) {
				confirmResponse(response);
			}

			private void confirmResponse(String response) {
				hideProgressDialog();
				JSONObject jo = JsonUtil.getSuccess(getActivity(), response);
				if (jo != null) {
					String data = jo.optString("data");
					if (!StringUtil.isEmpty(data)) {
						Intent intent = new Intent(getActivity(),
								ResetPasswordActivity.class);
						// ResetPasswordActivity receives the phone and the entered code under
						// phone and code.
						intent.putExtra("phone", strPhone);
						intent.putExtra("code", etGetCode.getText().toString());
						startActivity(intent);
					} else {
						ToastFactory.showToast(getActivity(), "获取验证码失败");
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
				hideProgressDialog();
				ToastFactory.showToast(getActivity(), erroMessage);
			}
		});

	}

	private void confirmCode() {
		showProgressDialog();
		// Run before posting, so a repeated tap replaces the earlier confirm request on this proxy
		// instead of adding a second one.
		rq_confirm.cancel();
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobilephone", strPhone);
		maps.put("code", etGetCode.getText().toString());
		rq_confirm.post(maps);
	}

	private void sendVerifyRq() {
		// Unlike confirmCode, this cancels nothing and shows no progress dialog.
		Map<String, String> resultMap = new HashMap<String, String>();
		resultMap.put("mobilephone", strPhone);
		resultMap.put("getType", "5");
		rq_vertify.post(resultMap);
	}

}

/*
 * Third add-card step: the user asks for an SMS code, types it, and is sent to ReChargeActivity
 * with the phone number and code. Pressing the code button starts a java.util.Timer whose thread
 * posts message 291 every second to a main-thread Handler. That Handler updates the button text
 * and counts TIMECOUNT down, then re-enables the button. At the same time the code request is
 * posted through rq_code, whose listener hides the progress dialog and shows a toast. onDestroy
 * cancels the timer and clears queued messages so no tick reaches the views after the screen is
 * gone.
 */
package com.hk1949.doctor.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.DrawableFactory;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.VerifyCodeUrl;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.doctor.utils.StringUtils;
import com.hk1949.request.JsonRequestProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class AddCardThreeActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText etCode;// 验证码内容
	private Button btnNext;
	private Button btnCode;
	private TextView tvPhone;
	private TimerCount timerCount;
	/**
	 * Seconds left before the code can be requested again; the handler decrements it once per tick
	 * and resets it to 60 when it reaches zero, and it also sizes TimerCount as 60 * 1000 ms.
	 */
	private int TIMECOUNT = 60;
	private Timer time;
	private String strPhone;
	private JsonRequestProxy rq_code;// 发送验证码请求
	/**
	 * Static, so it is shared by all instances; each onCreate replaces it with a Handler bound to
	 * that instance's btnCode.
	 */
	private static Handler mhandler;
	private UserManager mUserManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_card_three);
		mUserManager = new UserManager(getActivity());
		timerCount = new TimerCount(TIMECOUNT * 1000, 1000);
		initView();
		initRQs();
		setListeners();
		mhandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 291:
					// Shows the value before decrementing: the first tick shows 60, then TIMECOUNT
					// is 59. On the tick that shows 1, TIMECOUNT becomes 0, the else branch runs,
					// and the text is replaced at once by the original label.
					btnCode.setText(TIMECOUNT-- + "秒后重发");
					if (TIMECOUNT > 0) {
						btnCode.setEnabled(false);
					} else {
						time.cancel();
						TIMECOUNT = 60;
						btnCode.setEnabled(true);
						btnCode.setText("获取验证码");
					}
					break;

				}
			}

		};
	}

	private void initView() {
		setLeftImageButtonListener(finishActivity); // 返回按钮点击事件
		setTitle("添加银行卡");
		etCode = (EditText) findViewById(R.id.et_code);
		btnNext = (Button) findViewById(R.id.btn_next);
		btnCode = (Button) findViewById(R.id.btn_code);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		btnNext.setBackgroundDrawable(DrawableFactory.makeReserveBackground(
				Color.WHITE, getResources().getColor(R.color.text_green)));
		btnNext.setTextColor(DrawableFactory.makeColorStateList(getResources()
				.getColor(R.color.text_green), Color.WHITE));

		mUserManager.getMobilePhone();
		// PHONE is set by CardInfoActivity from its on-screen text, and it is masked again here
		// before display.
		strPhone = getIntent().getStringExtra("PHONE");
		if (!StringUtil.isEmpty(strPhone)) {
			tvPhone.setText("请输入手机" + StringUtils.getHidenPhoneNumber(strPhone)
					+ "收到的短信校验码");
		}
	}

	private void initRQs() {
		// 获取验证码请求
		rq_code = new JsonRequestProxy(VerifyCodeUrl.getCode());
		rq_code.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

			@Override
			public void onResponseSuccess(String response) {

			}

			@Override
			public void onResult(String response) {
				hideProgressDialog();
				// The success toast appears only when JsonUtil.getSuccess returns a non-null
				// object; the dialog is hidden either way.
				JSONObject jo = JsonUtil.getSuccess(getActivity(), response);
				if (jo != null) {
					ToastFactory.showToast(getActivity(), "验证码已发送");
				}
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

	private void getyanzhengma() {
		// Cancels any earlier request on the same proxy before posting, as sendVerifyRq does; this
		// variant sends the PHONE extra instead of the stored user phone.
		rq_code.cancel();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("mobilephone", strPhone);
		params.put("getType", "5");// 5-银行卡
		rq_code.post(params);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			String sVertifyNo = etCode.getText().toString().trim();
			if (StringUtils.isEmpty(sVertifyNo)) {
				ToastFactory.showToast(getActivity(), "验证码不能为空!");
			} else {
				Intent intent = new Intent(getActivity(),
						ReChargeActivity.class);
				intent.putExtra("phonenum", strPhone);
				intent.putExtra("yzm", sVertifyNo);
				startActivity(intent);
				// finish() removes this step from the back stack, so Back from ReChargeActivity
				// does not return to the code entry.
				finish();
			}
			break;
		case R.id.btn_code:

			// The button is disabled on the first handled tick, which blocks further clicks until
			// the countdown ends and the timer is cancelled.
			time = new Timer();
			time.schedule(new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the timer's own thread, so it posts a message and the
					// button is changed only on the main thread.
					mhandler.sendEmptyMessage(291);
				}
			}, 0, 1000);

			// The request shows a dialog, so it is sent from the main thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sendVerifyRq();
				}
			});

			break;

		default:
			break;
		}
	}

	private void setListeners() {
		btnCode.setOnClickListener(this);
		btnNext.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		if (time != null) {
			time.cancel();
		}
		if (mhandler != null) {
			// Removes ticks already queued by the timer thread before cancel took effect.
			mhandler.removeMessages(291);
		}
		super.onDestroy();
	}

	// 校验码功能
	/**
	 * 向服务器发送验证码请求 获取验证码
	 */
	private void sendVerifyRq() {
		showProgressDialog();
		rq_code.cancel();
		Map<String, String> resultMap = new HashMap<String, String>();
		// Uses the logged-in user's stored mobile number, not the PHONE extra held in strPhone.
		resultMap.put("mobilephone", mUserManager.getMobilePhone());
		resultMap.put("getType", "5");
		rq_code.post(resultMap);
	}

	/** 自定义定时器 */
	class TimerCount extends CountDownTimer {
		/**
		 * @param millisInFuture
		 *            millisInFuture 表示以毫秒为单位 倒计时的总数
		 * 
		 *            例如 millisInFuture=1000 表示1秒
		 * 
		 *            countDownInterval 表示 间隔 多少毫秒 调用一次 onTick 方法
		 * 
		 *            例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
		 */
		public TimerCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() { // 计时完毕时触发
			// Resets the label and clickability that onTick changes on each interval.
			btnCode.setText("重新获取验证码");
			btnCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) { // 计时过程显示
			btnCode.setClickable(false);
			btnCode.setText((millisUntilFinished / 1000) + "秒后重新发送");
		}
	}

}

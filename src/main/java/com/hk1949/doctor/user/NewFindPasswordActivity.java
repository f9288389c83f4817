/*
 * Runs the first step of password recovery: the user enters an 11-character phone number, requests
 * an SMS code, and submits the phone and code for server confirmation. After confirmation it opens
 * ResetPasswordActivity with both values. Text watchers keep both buttons' enabled state in step
 * with the input lengths, and a send reply marked success starts a 60-second countdown. The
 * countdown lives in static fields and a java.util.Timer, whose background ticks reach the UI only
 * through the static Handler that onCreate installs and onDestroy clears. Because those fields are
 * static, a countdown begun by one instance of the screen carries over to a later one.
 */
package com.hk1949.doctor.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.network.http.url.VerifyCodeUrl;
import com.hk1949.doctor.utils.JsonUtil;
import com.hk1949.request.JsonRequestProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码
 *
 */
public class NewFindPasswordActivity extends BaseActivity {
    private EditText etPhone;// 注册手机号
    private EditText etGetCode;// 验证码
    private Button btnGetCode;// 获取验证码
    private Button btnNextFindPas;// 下一步

    /**
     * Message code the timer thread posts to the handler to ask for a redraw of the send button.
     */
    private final static int MSG_REFRESH_COUNTDOWN = 10000;
    private static final int SEND_INTERVAL = 60;// 短信发送间隔
    /**
     * Static, so the countdown and its timer outlive a single instance; sendCountdown above zero
     * means the send button is locked and shows the remaining seconds.
     */
    private static Timer countDownTimer;
    private static int sendCountdown;
    /**
     * Set in onCreate and nulled in onDestroy; the timer task checks it for null, so ticks after
     * destruction are dropped.
     */
    private static Handler handler;

    private JsonRequestProxy rq_vertify;
    private JsonRequestProxy rq_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_code);
        // Pairs with the ActivityUtil.clearTemp call that ResetPasswordActivity makes after a
        // successful reset.
        ActivityUtil.addTemp(getActivity());
        initView();
        initRQs();
        initEvent();

        // Runs before the handler exists so the buttons start in the right state, including the
        // locked state of a countdown still running from an earlier instance, because
        // sendCountdown is static.
        refreshSendButtonStatus();
        refreshNextButtonStatus();

        // The no-argument Handler binds to the Looper of the thread running onCreate, the main
        // thread, so refreshSendButtonStatus runs on the UI thread even though the message comes
        // from the Timer thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_REFRESH_COUNTDOWN:
                        refreshSendButtonStatus();
                        break;
                }
            }
        };
    }

    private void initView() {
        setTitle("找回密码");

        setLeftImageButtonListener(finishActivity);

        etPhone = (EditText) findViewById(R.id.etPhone);
        etGetCode = (EditText) findViewById(R.id.etGetCode);
        btnGetCode = (Button) findViewById(R.id.btnGetCode);
        btnNextFindPas = (Button) findViewById(R.id.btnNextFindPas);

        setClickLinstener();
    }

    /**
     * These listeners are replaced by the anonymous ones set in initEvent, which runs later in
     * onCreate, since a view keeps only its last click listener.
     */
    private void setClickLinstener() {
        btnGetCode.setOnClickListener(this);
        btnNextFindPas.setOnClickListener(this);
    }

    private void initEvent() {
        btnGetCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the phone is checked here; the button itself is enabled only for 11
                // characters, so this is a second guard.
                if (vertifyInput()) {
                    sendVerifyRq();
                }
            }
        });

        btnNextFindPas.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (verifyAllInput()) { // 校验
                    confirmCode();
                }
            }
        });

        // Editing the code only affects the next button, while editing the phone affects both
        // buttons, since both depend on its length.
        etGetCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshNextButtonStatus();
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSendButtonStatus();
                refreshNextButtonStatus();
            }
        });
    }

    private void refreshNextButtonStatus() {
        // Enabled when the phone text is exactly 11 characters and the code is non-empty; only
        // length is checked, so for example 11 letters also enable it.
        btnNextFindPas.setEnabled(etPhone.getText().toString().length() == 11
                && etGetCode.getText().toString().length() != 0);
    }

    private void refreshSendButtonStatus() {
        // A positive countdown wins over the phone check, keeping the button disabled with a label
        // such as 42秒后重发; at zero or below it returns to the default label and is enabled only for
        // an 11-character phone.
        if (sendCountdown > 0) {
            btnGetCode.setEnabled(false);
            btnGetCode.setText(sendCountdown + "秒后重发");
        } else {
            btnGetCode.setEnabled(etPhone.getText().toString().length() == 11);
            btnGetCode.setText("获取验证码");
        }
    }

    private void initRQs() {
        rq_vertify = new JsonRequestProxy(VerifyCodeUrl.getCode());
        rq_vertify.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

            @Override
            public void onResult(String response) {

            }

            // The send request is handled here, not in onResult; the reply's result field must
            // equal success to start the countdown.
            @Override
            public void onResponseSuccess(String getdt) {
                try {
                    // Hidden before parsing, so the dialog also closes when the reply is not valid
                    // JSON and the catch branch runs.
                    hideProgressDialog();
                    JSONObject getDataObject = new JSONObject(getdt);
                    String result = getDataObject.optString("result");
                    if ("success".equals(result)) {
                        Toast.makeText(getActivity(),
                                "验证码已发送至手机\n" + etPhone.getText().toString(),
                                Toast.LENGTH_SHORT).show();
                        disableSendButton(SEND_INTERVAL);
                    } else {
                        String message = getDataObject.optString("message");
                        // Falls back to a fixed message when the server gives no message or an
                        // empty one.
                        ToastFactory.showToast(getActivity(), TextUtils.isEmpty(message) ? "获取验证码失败" : message);
                    }
                } catch (JSONException e1) {
                    ToastFactory.showToast(getActivity(), "解析失败");
                    e1.printStackTrace();
                }
            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), erroMessage);
            }

            @Override
            public void onResponseLocal(String localData) {

            }
        });

        rq_confirm = new JsonRequestProxy(VerifyCodeUrl.VertifyCode());
        rq_confirm.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {

            // Unlike rq_vertify, the confirm request is handled in onResult, and its
            // onResponseSuccess does nothing.
            @Override
            public void onResult(String response) {
                confirmResponse(response);
            }

            private void confirmResponse(String response) {
                hideProgressDialog();
                // Continues only when JsonUtil.getSuccess returns an object; on null this listener
                // shows nothing itself.
                JSONObject jo = JsonUtil.getSuccess(getActivity(), response);
                if (jo != null) {
                    String data = jo.optString("data");
                    // A success reply still needs a non-empty data field. The phone and code then
                    // travel as the extras phone and code, which ResetPasswordActivity reads and
                    // sends again with the new password.
                    if (!StringUtil.isEmpty(data)) {
                        Intent it = new Intent(getActivity(),
                                ResetPasswordActivity.class);
                        it.putExtra("phone", etPhone.getText().toString());
                        it.putExtra("code", etGetCode.getText().toString());
                        startActivity(it);
                    } else {
                        ToastFactory.showToast(getActivity(), "获取验证码失败");
                    }
                }
            }

            @Override
            public void onResponseSuccess(String getdt) {

            }

            @Override
            public void onResponseLocal(String localData) {

            }

            @Override
            public void onResponseError(String erroMessage) {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), erroMessage);
            }
        });
    }

    private void confirmCode() {
        showProgressDialog("验证中...");
        // Each confirm first calls cancel on the proxy, then posts a fresh map of phone and code
        // read from the fields at tap time.
        rq_confirm.cancel();

        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("mobilephone", etPhone.getText().toString());
        maps.put("code", etGetCode.getText().toString());
        rq_confirm.post(maps);
    }

    /**
     * 发送验证码请求
     */
    private void sendVerifyRq() {
        showProgressDialog("发送验证码...");

        Map<String, String> resultMap = new HashMap<String, String>();
        resultMap.put("mobilephone", etPhone.getText().toString());
        // getType is sent as the fixed value 5 alongside the phone; this request carries no code.
        resultMap.put("getType", "5");
        rq_vertify.post(resultMap);
    }

    private void disableSendButton(int disableTime) {// 禁用按钮
        // Each call restarts the count at disableTime, so a successful send resets it to the full
        // 60 seconds.
        sendCountdown = disableTime;
        // Cancelling any running timer first keeps two timers from decrementing the shared counter
        // at once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (sendCountdown > 0) {
            if (countDownTimer == null) {
                countDownTimer = new Timer();
            }
            // With delay 0 and period 1000 ms the first tick runs at once, so 60 shows first as
            // 59. The tick that reaches 0 still posts a refresh, re-enabling the button after
            // about 59 seconds, and the next tick, at -1, cancels the timer.
            countDownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sendCountdown--;
                    if (sendCountdown < 0) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    } else {
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_REFRESH_COUNTDOWN);
                        }
                    }
                }
            }, 0, 1000);
        }
    }

    private boolean vertifyInput() {
        boolean verify = true;
        // Only input that StringUtil.isNull flags is rejected; on failure a toast is shown and no
        // request is sent.
        if (StringUtil.isNull(etPhone.getText().toString())) {
            verify = false;
            Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        }
        return verify;
    }

    private boolean verifyAllInput() {
        boolean ok = true;
        // Checks the phone before the code and stops at the first failure, so at most one toast
        // appears.
        String phone = etPhone.getText().toString();
        String getCode = etGetCode.getText().toString();
        if (StringUtil.isNull(phone)) {
            ok = false;
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (StringUtil.isNull(getCode)) {
            ok = false;
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        }
        return ok;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handler keeps later ticks from posting to this finished screen; the
        // timer keeps counting, so a reopened screen sees the remaining seconds.
        handler = null;
    }
}

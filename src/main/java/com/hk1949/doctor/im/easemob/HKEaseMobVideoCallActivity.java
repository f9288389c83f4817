/*
 * Runs the screen for an incoming or outgoing Hyphenate video call. onCreate reads the launch
 * extras, binds the views, and registers the call-state listener and both video surfaces with the
 * SDK call manager. For an outgoing call it also dials and posts a "[视频通话]" text into the chat.
 * SDK state callbacks post UI work to mainThreadHandler, which updates the status text, shows the
 * controls once the call is accepted and runs a one-second TimeRunnable that shows elapsed time as
 * hh:mm:ss. onDestroy removes the listener, cancels pending posts and restores normal audio.
 */
package com.hk1949.doctor.im.easemob;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hk1949.doctor.R;
import com.hk1949.doctor.utils.StringUtil;
import com.hk1949.doctor.im.IMUtil;
import com.hk1949.doctor.im.data.model.ChatPerson;
import com.hk1949.doctor.ui.activity.NewBaseActivity;
import com.hk1949.doctor.utils.ImageLoader;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;

/**
 * @类名 HKEaseMobVideoCallActivity
 * @描述 视频通话
 */
public class HKEaseMobVideoCallActivity extends NewBaseActivity {
    /**
     * 呼叫方的类型
     */
    public static final int TYPE_INCOMING = 1;
    public static final int TYPE_OUTGOING = 2;
    /**
     * 呼叫方
     */
    private int type;
    /**
     * 对方
     */
    private String chatWith;

    /**
     * Both flags start false, and initValue toggles each once, so the call begins with voice
     * transfer resumed and the speakerphone on.
     */
    private boolean microphoneOn = false;
    private boolean speakerOn = false;

    private ChatPerson chatPerson;
    private EMCallStateChangeListener.CallError callError;

    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private TimeRunnable timeRunnable = new TimeRunnable();

    private EMCallSurfaceView oppositeSurface;
    private EMCallSurfaceView localSurface;
    private View answerButton;
    private View hungupButton;
    private View changeCameraButton;
    private TextView callStateTextView;
    private ImageView microphoneButton;
    private ImageView speakerButton;
    private ViewGroup chatPersonInfoLayout;
    private ImageView chatPersonAvatar;
    private TextView chatPersonNickname;

    /**
     * Advanced only by TimeRunnable, so it counts seconds since the first tick after ACCEPTED.
     */
    private int callTimeInSecond;
    protected AudioManager audioManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_hk_easemob_video_call);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The order matters: launch params set type before initView reads it, and the views must
        // exist before initValue and call() use them.
        if (getAndVerifyLaunchParams()) {
            initView();
            initValue();
            initEvent();
            initRequest();


            // Incoming calls do not dial; they wait for the answer button.
            if (type == TYPE_OUTGOING) {
                call();
            }
        } else {
            Toast.makeText(this, "启动参数缺失", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    protected boolean getAndVerifyLaunchParams() {
        Intent launchIntent = getIntent();
        type = launchIntent.getIntExtra("key_video_type", 0);
        chatWith = launchIntent.getStringExtra("key_chat_with");
        chatPerson = (ChatPerson) launchIntent.getSerializableExtra("key_chat_with_person");
        // type defaults to 0 when its extra is absent, so a missing type or partner ID fails the
        // check; chatPerson is optional and may be null.
        return !(chatWith == null || type == 0);
    }

    @Override
    protected void initView() {
        localSurface = (EMCallSurfaceView) findViewById(R.id.local_surface);
        // Keeps the local camera preview drawn above the full-screen remote surface.
        localSurface.setZOrderMediaOverlay(true);
        localSurface.setZOrderOnTop(true);
        oppositeSurface = (EMCallSurfaceView) findViewById(R.id.opposite_surface);
        answerButton = findViewById(R.id.answer);
        if (type == TYPE_OUTGOING) {
            answerButton.setVisibility(View.GONE);
        }
        hungupButton = findViewById(R.id.gungup);
        changeCameraButton = findViewById(R.id.change_camera);
        callStateTextView = (TextView) findViewById(R.id.call_state);
        microphoneButton = (ImageView) findViewById(R.id.microphone);
        speakerButton = (ImageView) findViewById(R.id.speaker);
        chatPersonInfoLayout = (ViewGroup) findViewById(R.id.chat_person_info);
        chatPersonAvatar = (ImageView) findViewById(R.id.avatar);
        chatPersonNickname = (TextView) findViewById(R.id.nickname);

    }

    @Override
    protected void initValue() {

        if (chatPerson != null) {
            ImageLoader.displayImage(chatPerson.getAvatar(), chatPersonAvatar, ImageLoader.getCommon(R.drawable
                    .default_touxiang));
            chatPersonNickname.setText(chatPerson.getNickname());
        }

        EMClient.getInstance().callManager().addCallStateChangeListener(emCallStateChangeListener);
        // The first surface shows the local camera and the second shows the remote party.
        EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);

        changeMicrophoneState();
        changeSpeakerState();
    }

    @Override
    protected void initEvent() {

        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    EMClient.getInstance().callManager().answerCall();
                } catch (EMNoActiveCallException e) {
                    e.printStackTrace();
                }
            }
        });
        hungupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once a callback has reported an error other than ERROR_NONE, hang-up only closes
                // the screen. Otherwise it asks the SDK to end the call, and the screen closes
                // when the DISCONNECTED callback arrives with ERROR_NONE.
                if (callError != null && callError != EMCallStateChangeListener.CallError.ERROR_NONE) {
                    finish();
                } else {
                    try {
                        EMClient.getInstance().callManager().endCall();
                    } catch (EMNoActiveCallException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        changeCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EMClient.getInstance().callManager().switchCamera();
            }
        });
        microphoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMicrophoneState();
            }
        });
        speakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeSpeakerState();
            }
        });

    }

    @Override
    protected void initRequest() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending timer ticks and queued UI posts so none of them runs against a destroyed
        // screen.
        mainThreadHandler.removeCallbacksAndMessages(null);
        EMClient.getInstance().callManager().removeCallStateChangeListener(emCallStateChangeListener);
        // Undoes the MODE_IN_CALL set by the speaker toggles and unmutes the microphone.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setMicrophoneMute(false);
    }

    @Override
    public void onBackPressed() {

    }

    private void call() {
        try {
            // The local user's profile is serialized to JSON and passed as the call's extra
            // string. Afterwards a "[视频通话]" text is posted to the partner's group ID when
            // chatPerson has one, and to chatWith otherwise.
            EMClient.getInstance().callManager().makeVideoCall(chatWith,
                    mDataParser.toDataStr(IMUtil.getLocalPersonInfo()));//json
            // string

            if (chatPerson == null || StringUtil.isNull(chatPerson.getGroupIdNo())){
                // 发信息
                HKEaseMobUtil.sendHKTextMessage(HKEaseMobChatFragment.getInstance(), chatWith, 0,
                        "[视频通话]");
            }else {
                // 发信息
                HKEaseMobUtil.sendHKTextMessage(HKEaseMobChatFragment.getInstance(), chatPerson.getGroupIdNo(),
                        0,
                        "[视频通话]");
            }
        } catch (EMServiceNotReadyException e) {
            // If the call service is not ready, the failure is logged, no text is sent and the screen closes.
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 监听通话过程中的状态改变
     */
    private EMCallStateChangeListener emCallStateChangeListener = new EMCallStateChangeListener() {

        @Override
        public void onCallStateChanged(EMCallStateChangeListener.CallState callState, EMCallStateChangeListener
                .CallError error) {
            // The error is stored for the hang-up button's check. Every view change in this
            // callback is posted to the main-thread handler instead of being done directly.
            callError = error;
            Log.e("O_O", "callState : " + callState.toString());
            Log.e("O_O", "error : " + error.toString());
            switch (callState) {
                case CONNECTING: // 正在连接对方
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callStateTextView.setText("正在连接对方");
                        }
                    });
                    break;
                case CONNECTED: // 双方已经建立连接
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // CONNECTED comes before anyone answers, so the caller sees "waiting
                            // for the other side" and the callee sees "waiting to answer".
                            if (type == TYPE_OUTGOING) {
                                callStateTextView.setText("等待对方接听");
                            } else {
                                callStateTextView.setText("等待接听");
                            }
                        }
                    });
                    break;
                case ACCEPTED: // 电话接通成功
                    mainThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            callStateTextView.setText("接通成功");
                            chatPersonInfoLayout.setVisibility(View.GONE);
                            answerButton.setVisibility(View.GONE);
                            microphoneButton.setVisibility(View.VISIBLE);
                            speakerButton.setVisibility(View.VISIBLE);
                            // The first tick runs one second after acceptance, and each tick
                            // reschedules itself.
                            mainThreadHandler.postDelayed(timeRunnable, 1000);
                        }
                    });

                    break;
                case DISCONNECTED: // 电话断了
                    // A normal end closes the screen at once, without posting to the handler.
                    if (error == EMCallStateChangeListener.CallError.ERROR_NONE) {
                        finish();
                    } else if (error == EMCallStateChangeListener.CallError.REJECTED) {
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callStateTextView.setText("对方已拒绝");

                                // The rejection text is set and the screen closes in the same
                                // post.
                                finish();


                            }
                        });
                    } else {
                        // Any other error shows the offline text and leaves the screen open;
                        // hang-up then only finishes it because callError is set.
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callStateTextView.setText("对方不在线");
                            }
                        });
                    }
                    // Runs for every DISCONNECTED case and stops the elapsed-time ticks.
                    mainThreadHandler.removeCallbacks(timeRunnable);
                    break;
                case NETWORK_UNSTABLE:
                    if (error == EMCallStateChangeListener.CallError.ERROR_NO_DATA) {
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private class TimeRunnable implements Runnable {
        @Override
        public void run() {
            // After 61 ticks callTimeInSecond is 61, and the status reads "00:01:01".
            callTimeInSecond += 1;
            callStateTextView.setText(getTimeString(callTimeInSecond));
            mainThreadHandler.postDelayed(timeRunnable, 1000);
        }
    }

    /**
     * Pads each part to two digits; for example 3725 gives s=5, m=62%60=2, h=1, so the result is
     * "01:02:05". Hours are not capped, so 360000 seconds shows "100:00:00".
     */
    private String getTimeString(int second) {
        String timeString;
        int s = second % 60;
        int m = (second / 60) % 60;
        int h = (second / 60) / 60;

        String hStr;
        if (h < 10){
            hStr = "0" + h;
        }else {
            hStr = String.valueOf(h);
        }

        String mStr;
        if (m < 10){
            mStr = "0" + m;
        }else {
            mStr = String.valueOf(m);
        }

        String sStr;
        if (s < 10){
            sStr = "0" + s;
        }else {
            sStr = String.valueOf(s);
        }

        timeString = hStr+":"+mStr+":"+sStr;

        return timeString;
    }

    /**
     * 改变麦克风状态
     */
    private void changeMicrophoneState() {
        // A HyphenateException from the SDK is only logged, and the flag and icon still flip.
        if (microphoneOn) {
            try {
                EMClient.getInstance().callManager().pauseVoiceTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            microphoneOn = false;
            microphoneButton.setImageResource(R.drawable.icon_microphone_off);
        } else {
            try {
                EMClient.getInstance().callManager().resumeVoiceTransfer();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            microphoneOn = true;
            microphoneButton.setImageResource(R.drawable.icon_microphone_on);
        }
    }

    /**
     * 改变扬声器状态
     */
    private void changeSpeakerState() {
        // The flag records the speaker state this screen last set, not the state read back from
        // AudioManager.
        if (speakerOn) {
            closeSpeakerOn();
            speakerOn = false;
            speakerButton.setImageResource(R.drawable.icon_speaker_off);
        } else {
            openSpeakerOn();
            speakerOn = true;
            speakerButton.setImageResource(R.drawable.icon_speaker_on);
        }
    }


    /**
     * Both speaker methods put the audio mode in MODE_IN_CALL; they differ only in whether the
     * speakerphone is switched on or off.
     */
    protected void openSpeakerOn() {
        try {
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
            audioManager.setMode(AudioManager.MODE_IN_CALL);
        } catch (Exception E) {
            E.printStackTrace();
        }
    }

    protected void closeSpeakerOn() {
        try {
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                }
                // 把声音设定成Earpiece（听筒）出来，设定为正在通话中
                audioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        } catch (Exception E) {
            E.printStackTrace();

        }
    }
}

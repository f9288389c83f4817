package com.hk1949.doctor.im.easemob;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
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

/**
 * @类名 com.hk1949.doctor.im.easemob.HKEaseMobAudioCallActivity
 * @描述 语音通话控制页面
 **/
public class HKEaseMobAudioCallActivity extends NewBaseActivity {
    public static final int TYPE_INCOMING = 1;
    public static final int TYPE_OUTGOING = 2;


    private int type;
    private String chatWith;
    private ChatPerson chatPerson;

    private ViewGroup chatPersonInfoLayout;
    private ImageView chatPersonAvatar;
    private TextView chatPersonNickname;

    private ImageView microphoneButton;
    private ImageView speakerButton;
    private View gungupButton;
    private View answerButton;

    private TextView callStateTextView;

    private int callTimeInSecond;

    protected AudioManager audioManager;

    private boolean microphoneOn = false;

    private boolean speakerOn = false;

    private EMCallStateChangeListener.CallError callError;

    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hk_easemob_audio_call);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (getAndVerifyLaunchParams()) {
            initView();
            initValue();
            initEvent();
            initRequest();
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
        Intent intent = getIntent();
        type = intent.getIntExtra("key_video_type", 0);
        chatWith = intent.getStringExtra("key_chat_with");
        chatPerson = (ChatPerson) intent.getSerializableExtra("key_chat_with_person");
        return chatWith != null && type != 0;
    }

    @Override
    protected void initView() {
        answerButton = findViewById(R.id.answer);
        if (type == TYPE_OUTGOING) {
            answerButton.setVisibility(View.GONE);
        }
        gungupButton = findViewById(R.id.gungup);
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
            ImageLoader.displayImage(chatPerson.getAvatar(), chatPersonAvatar, ImageLoader.getCommon(R.drawable.default_touxiang));
            chatPersonNickname.setText(chatPerson.getNickname());
        }
        // 注册语音电话的状态的监听
        EMClient.getInstance().callManager().addCallStateChangeListener(emCallStateChangeListener);
        changeMicrophoneState();
        changeSpeakerState();
    }

    @Override
    protected void initEvent() {
        answerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //接听通话
                try {
                    EMClient.getInstance().callManager().answerCall();
                } catch (EMNoActiveCallException e) {
                    e.printStackTrace();
                }
            }
        });
        gungupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callError != null && callError != EMCallStateChangeListener.CallError.ERROR_NONE) {
                    try {
                        EMClient.getInstance().callManager().endCall();
                    } catch (EMNoActiveCallException e) {
                        e.printStackTrace();
                    }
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
        EMClient.getInstance().callManager().removeCallStateChangeListener(emCallStateChangeListener);
        mainThreadHandler.removeCallbacksAndMessages(null);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        // make sure microphone mode back to normal
        audioManager.setMicrophoneMute(false);
    }

    @Override
    public void onBackPressed() {
        //禁用返回事件
    }

    private void call() {
        try {
            EMClient.getInstance().callManager().makeVoiceCall(chatWith, mDataParser.toDataStr(IMUtil.getLocalPersonInfo()));
            if (chatPerson == null || StringUtil.isNull(chatPerson.getGroupIdNo())) {
                HKEaseMobUtil.sendHKTextMessage(HKEaseMobChatFragment.getInstance(), chatWith, 0, "[语音通话]");
            } else {
                HKEaseMobUtil.sendHKTextMessage(HKEaseMobChatFragment.getInstance(), chatPerson.getGroupIdNo(), 0, "[语音通话]");
            }
        } catch (EMServiceNotReadyException e) {
            e.printStackTrace();
            Toast.makeText(this, "呼叫失败", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private EMCallStateChangeListener emCallStateChangeListener = new EMCallStateChangeListener() {
        @Override
        public void onCallStateChanged(CallState callState, CallError error) {
            callError = error;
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
                            answerButton.setVisibility(View.GONE);
                            microphoneButton.setVisibility(View.VISIBLE);
                            speakerButton.setVisibility(View.VISIBLE);
                            mainThreadHandler.postDelayed(timeRunnable, 1000);
                        }
                    });
                    break;
                case DISCONNECTED: // 电话断了, error中描述了详细的原因
                    if (error == CallError.ERROR_NONE) {
                        finish();
                    } else if (error == CallError.REJECTED) {
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callStateTextView.setText("对方已拒绝");
                                finish();
                            }
                        });

                    } else {
                        mainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callStateTextView.setText("对方不在线");
                            }
                        });
                    }
                    mainThreadHandler.removeCallbacks(timeRunnable);
                    break;
                case NETWORK_UNSTABLE:
                    if (error == CallError.ERROR_NO_DATA) {
                    }
                    break;
                default:
                    break;
            }

        }
    };

    @SuppressLint("NewApi")
    protected void openSpeakerOn() {
        try {
            if (!audioManager.isSpeakerphoneOn()) {
                audioManager.setSpeakerphoneOn(true);
            }
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void closeSpeakerOn() {
        try {
            if (audioManager != null) {
                if (audioManager.isSpeakerphoneOn()) {
                    audioManager.setSpeakerphoneOn(false);
                }
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TimeRunnable timeRunnable = new TimeRunnable();

    private class TimeRunnable implements Runnable {
        @Override
        public void run() {
            callTimeInSecond++;
            callStateTextView.setText(getTimeString(callTimeInSecond));
            mainThreadHandler.postDelayed(timeRunnable, 1000);
        }
    }


    private String getTimeString(int second) {
        int s = second % 60;
        int m = second / 60 % 60;
        int h = second / 60 / 60;
        String hStr;
        if (h < 10) {
            hStr = "0" + h;
        } else {
            hStr = String.valueOf(h);
        }
        String mStr;
        if (m < 10) {
            mStr = "0" + m;
        } else {
            mStr = String.valueOf(m);
        }
        String sStr;
        if (s < 10) {
            sStr = "0" + s;
        } else {
            sStr = String.valueOf(s);
        }
        return hStr + ":" + mStr + ":" + sStr;
    }

    private void changeMicrophoneState() {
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

    private void changeSpeakerState() {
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
}

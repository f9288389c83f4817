/*
 * Lets the user switch sound and vibration for message notifications. Both are stored as booleans
 * under "sound" and "vibrate" in the private "msgSet" preferences. initView sets each switch from
 * the stored value, and onClick flips the tapped row's switch and writes the new state. The click
 * listener sits on the rows, not on the switch widgets.
 */
package com.hk1949.doctor.mine.settings.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.hk1949.doctor.ActivityUtil;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hyphenate.easeui.widget.EaseSwitchButton;

/**
 * @功能描述:消息提醒
 */
public class MessageRemindActivity extends BaseActivity {

	private RelativeLayout rl_switch_sound;
	private RelativeLayout rl_switch_vibrate;

	private SharedPreferences sharedPreferences;
	private EaseSwitchButton soundSwitch;
	private EaseSwitchButton vibrateSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.addTemp(getActivity());
		setContentView(R.layout.activity_message_remind);
		setLeftImageButtonListener(finishActivity);
		initView();
	}

	private void initView() {
		setTitle("消息通知");

		rl_switch_sound = (RelativeLayout) findViewById(R.id.rl_switch_sound);
		rl_switch_vibrate = (RelativeLayout) findViewById(R.id.rl_switch_vibrate);

		soundSwitch = (EaseSwitchButton) findViewById(R.id.switch_sound);
		vibrateSwitch = (EaseSwitchButton) findViewById(R.id.switch_vibrate);

		// The activity itself is the listener for both rows, handled by the onClick override
		// below.
		rl_switch_sound.setOnClickListener(this);
		rl_switch_vibrate.setOnClickListener(this);

		sharedPreferences = getSharedPreferences("msgSet", MODE_PRIVATE);

		// A missing key reads as true, so both switches show as on until a false has been saved.
		if (sharedPreferences != null && !sharedPreferences.getBoolean("sound", true))
			soundSwitch.closeSwitch();
		else
			soundSwitch.openSwitch();

		if (sharedPreferences != null && !sharedPreferences.getBoolean("vibrate", true))
			vibrateSwitch.closeSwitch();
		else
			vibrateSwitch.openSwitch();
	}

	@Override
	public void onClick(View v) {
		// A fresh editor is opened per click. Each branch reads the switch's current state, flips
		// it, and writes the flipped value, keeping the preference and the switch in step. apply()
		// writes in the background.
		SharedPreferences.Editor editor = sharedPreferences.edit();

		switch (v.getId()) {
		case R.id.rl_switch_sound:
			if (soundSwitch.isSwitchOpen()) {
				soundSwitch.closeSwitch();
				editor.putBoolean("sound", false);
			} else {
				soundSwitch.openSwitch();
				editor.putBoolean("sound", true);
			}
			editor.apply();
			break;

		case R.id.rl_switch_vibrate:
			if (vibrateSwitch.isSwitchOpen()) {
				vibrateSwitch.closeSwitch();
				editor.putBoolean("vibrate", false);
			} else {
				vibrateSwitch.openSwitch();
				editor.putBoolean("vibrate", true);
			}
			editor.apply();
			break;
		}
	}
}

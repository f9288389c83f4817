package com.hk1949.doctor.device.electrocardio;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RadioGroup;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.device.electrocardio.service.ECGConnectionService;

/**
 * Chooses how to measure the ECG: the leads (mode 1 and 2: three leads, 3: one lead) and how long
 * (1, 3 or 5 minutes, or until stopped). Next tells the connected recorder to start in that mode
 * and goes to the measuring hints with "mode" and "minute" (-1: until stopped).
 */
public class MeasureSettingActivity extends BaseActivity {
    private RadioGroup rgMode;
    private RadioGroup rgMinute;
    private ECGConnectionService.ECGConnectionBinder binder;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (ECGConnectionService.ECGConnectionBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ecg_measure_setting);
        setTitle("测量设置");
        setLeftImageButtonListener(finishActivity);
        rgMode = (RadioGroup) findViewById(R.id.rg_mode);
        rgMinute = (RadioGroup) findViewById(R.id.rg_minute);
        // the service the recorder was connected through (ElectrocardioActivity started it)
        bindService(new Intent(this, ECGConnectionService.class), connection, BIND_ABOVE_CLIENT);
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mode = rgMode.getCheckedRadioButtonId() == R.id.rb_mode_three ? 1 : 3;
                int checked = rgMinute.getCheckedRadioButtonId();
                int minute = checked == R.id.rb_minute_1 ? 1 : checked == R.id.rb_minute_3 ? 3
                        : checked == R.id.rb_minute_5 ? 5 : -1;
                if (binder != null) {
                    binder.getService().startMeasure(mode);
                }
                startActivity(new Intent(getActivity(), MeasureHintActivity.class)
                        .putExtra("mode", mode).putExtra("minute", minute));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(connection);
    }
}

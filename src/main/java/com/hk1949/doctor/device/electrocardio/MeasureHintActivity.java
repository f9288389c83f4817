/*
 * Shows the measurement instructions with a 15-second countdown and then moves on to
 * MeasuringActivity. onCreate registers with EventBus, on Android M and later asks for any missing
 * location permissions (finishing if one is denied), and binds ECGConnectionService. The countdown
 * runs on mHandler between onStart and onStop; reaching zero or tapping the jump button starts
 * MeasuringActivity with the "minute" and "mode" extras passed through and finishes. Pressing back
 * or losing the service stops the measurement and flags the service to be stopped in onDestroy,
 * and a broken-socket event closes the screen.
 */
package com.hk1949.doctor.device.electrocardio;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.device.electrocardio.service.ECGConnectionService;
import com.hk1949.doctor.event.EventECGSocketBroken;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//开始ECG测量的第一个界面，测量中的提示界面
public class MeasureHintActivity extends BaseActivity {

    /**
     * 界面控件定义
     */
    private Button btnJump;
    private TextView tvClock;
    /**
     * Seconds left on the countdown; reset to 15 in onCreate but not in onStart, so a countdown
     * paused by onStop resumes where it stopped.
     */
    private int timeLeft = 15;

    /**
     * Null until onServiceConnected runs and again after a disconnect, so users must check it
     * before calling the service.
     */
    ECGConnectionService.ECGConnectionBinder mECGConnectionBinder;
    ServiceConnection mECGServiceConnection;
    /**
     * Set only by onBackPressed; moving on to MeasuringActivity leaves it false, so the service
     * keeps running for the next screen.
     */
    boolean needStopService = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_electrocardio_measure_hint);
        setLeftImageButtonListener(finishActivity);
        setTitle("测量须知");
        initViews();
        timeLeft = 15;

        // Runtime permissions exist only from Android M; the denial toast ties these location
        // permissions to communicating with the Bluetooth device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (!permissions.isEmpty()) {
                // Request code 5 must match the case handled in onRequestPermissionsResult.
                requestPermissions(permissions.toArray(new String[permissions.size()]), 5);

            }
        }
        bindECGService();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean getAllPermission = true;
        switch (requestCode) {
            case 5: {
                // If request is cancelled, the result arrays are empty.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        System.out.println("Permissions --> Permission Granted: "+ permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        getAllPermission = false;
                        System.out.println("Permissions --> Permission Denied: "+ permissions[i]);
                    }
                }
                if(!getAllPermission){
                    ToastFactory.showToast(getActivity(), "您未获取与蓝牙设备通讯的权限，请退出后重试");
                    finish();
                }
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Schedules a single tick one second ahead; each tick schedules the next until the count
     * reaches zero.
     */
    private void updateLeftTime() {
        mHandler.postDelayed(updateLeftTime, 1000);
    }

    Runnable updateLeftTime = new Runnable() {
        @Override
        public void run() {
            // The decrement comes first, so the first tick a second after onStart shows 14, and
            // the 15th tick reaches 0 and leaves.
            timeLeft--;
            tvClock.setText("倒计时：" + timeLeft + "秒");
            if (timeLeft == 0) {
                // Same hand-off as the jump button: "minute" defaults to -1 and "mode" to 1 when
                // the launch intent lacks them.
                startActivity(makeNewIntent(MeasuringActivity.class)
                        .putExtra("minute", getIntent().getIntExtra("minute", -1))
                        .putExtra("mode", getIntent().getIntExtra("mode", 1)));
                finish();
            } else {
                updateLeftTime();
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the pending tick stops the countdown while the screen is hidden; onStart
        // schedules it again.
        mHandler.removeCallbacks(updateLeftTime);
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateLeftTime();
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first; the measurement is then stopped only if the binder has
        // arrived, and the flag makes onDestroy stop the service too.
        super.onBackPressed();
        if (mECGConnectionBinder != null) {
            mECGConnectionBinder.getService().stopMeasure();
        }
        needStopService = true;
    }

    private void initViews() {
        btnJump = (Button) findViewById(R.id.btnJump);
        tvClock = (TextView) findViewById(R.id.tvClock);
        btnJump.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(makeNewIntent(MeasuringActivity.class)
                        .putExtra("minute", getIntent().getIntExtra("minute", -1))
                        .putExtra("mode", getIntent().getIntExtra("mode", 1)));
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // The connection object is created in bindECGService during onCreate, so an unbind is
        // attempted on every normal destroy.
        if (mECGServiceConnection != null) {
            unBindECGService();
        }
        if(needStopService){
            stopService();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventECGSocketBroken(EventECGSocketBroken ev){
        ToastFactory.showToast(getActivity(), "连接异常断开!");
        finish();
    }

    private void bindECGService(){

        Intent intent = new Intent(getActivity(), ECGConnectionService.class);

        mECGServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mECGConnectionBinder = (ECGConnectionService.ECGConnectionBinder) service;
                Logger.e("已绑定心电Service Binder");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mECGConnectionBinder = null;
                ToastFactory.showToast(getActivity(), "心电服务绑定异常，请重试");
                // Losing the service is handled like a back press, which finishes the screen and
                // flags the service to be stopped.
                onBackPressed();
            }
        };
        // The flags omit BIND_AUTO_CREATE, so the connection only completes if the service is
        // already running; BIND_ABOVE_CLIENT asks the system to treat the service as more
        // important than this activity.
        bindService(intent, mECGServiceConnection, Context.BIND_ABOVE_CLIENT);
    }

    private void unBindECGService(){
        unbindService(mECGServiceConnection);
    }

    private void stopService(){
        Intent intent = new Intent(getActivity(), ECGConnectionService.class);
        // This calls Context.stopService(Intent), not the no-argument helper it sits in, so it
        // does not recurse.
        stopService(intent);
    }
}

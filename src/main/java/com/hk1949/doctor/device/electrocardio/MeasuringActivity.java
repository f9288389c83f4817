/*
 * Runs a live ECG measurement screen. Once the grid-height event arrives, it binds
 * ECGConnectionService, and from then on the service feeds it two streams. Raw byte packets go to
 * a looper thread, which splits them into channels, filters them, downsamples them and draws them
 * through ECGDrawer. Analysed sections are appended to sectionDataList and shown as heart rate,
 * QRS, PR, QT, ST and a situation text. A daemon timer ticks each second to update the clock and
 * to end a timed run. Stopping by button, timer or Bluetooth disconnect ends the service
 * measurement and offers to save the collected sections through EcgDataRequester.
 */
package com.hk1949.doctor.device.electrocardio;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hk1949.anycare.device.electrocardio.data.ECGJNIData;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.device.electrocardio.business.process.EcgDataProcessor;
import com.hk1949.doctor.device.electrocardio.business.request.EcgDataRequester;
import com.hk1949.doctor.device.electrocardio.business.response.OnSaveMeasureRecordListener;
import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;
import com.hk1949.doctor.device.electrocardio.data.model.EcgSectionData;
import com.hk1949.doctor.device.electrocardio.filter.BaselineFilter;
import com.hk1949.doctor.device.electrocardio.filter.Frequency50HzFilter;
import com.hk1949.doctor.device.electrocardio.filter.WaveFilter;
import com.hk1949.doctor.device.electrocardio.service.ECGConnectionService;
import com.hk1949.doctor.device.electrocardio.ui.service.EcgSynchronizeService;
import com.hk1949.doctor.device.electrocardio.widget.ECGBackgroudView;
import com.hk1949.doctor.device.electrocardio.widget.ECGConst;
import com.hk1949.doctor.device.electrocardio.widget.ECGDrawer;
import com.hk1949.doctor.device.electrocardio.widget.ECGStandardView;
import com.hk1949.doctor.event.ECGOnCaculateHeightFinish;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.ui.dialog.CommonTipDialog;
import com.hk1949.doctor.user.UserManager;
import com.hk1949.doctor.utils.DecimalUtil;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.SessionPersonHolder;
import com.hk1949.doctor.widget.BaseLoadingProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fields are split between the top and the bottom of the class; the timer, measurement flags,
 * filters and service binder live at the bottom. The activity is its own click listener for the
 * lead-toggle and stop buttons.
 */
public class MeasuringActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Analysed sections in arrival order; each one takes its list index as serial number when
     * added, and an empty list means the result cannot be saved.
     */
    private List<EcgSectionData> sectionDataList = new ArrayList<>();
    ECGDrawer mECGDrawer;
    ViewGroup topContainer;
    ECGStandardView ecgStandardView1;
    ECGStandardView ecgStandardView2;
    ECGStandardView ecgStandardView3;
    ECGBackgroudView eCGBackgroudView;
    ImageView ivQiehuan;
    ImageView ivStop;
    TextView tvTimer;
    TextView tvHeartRate;
    TextView tvQRS;
    TextView tvPR;
    TextView tvQT;
    TextView tvST;
    TextView tvSituation;
    View vTopSpace;

    private UserManager mUserManager = UserManager.getInstance(this);
    /**
     * Set once the service has been bound, so a repeated grid-height event does not bind again.
     */
    private boolean isBeginReadData = false;
    /**
     * Orientation last laid out; onConfigurationChanged compares against it so the top panel is
     * rebuilt only on a real rotation.
     */
    int currentOrientation;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SAMPLING is static and feeds groupSize in DataAnylysisThread, so it must be set before
        // that thread is built in startRecordECGData.
        SAMPLING = 500;

        // Static drawer constant, set before any drawing starts and shared by every ECGDrawer.
        ECGDrawer.CONST1 = DecimalUtil.divide(33f, 12288f);
        // The receiver sends a Bluetooth link drop down the same stop path as the stop button;
        // onDestroy unregisters it.
        registerReceiver(bluetoothDisconnectedReveiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));

        // Registration lets onECGOnCaculateHeightFinish receive the grid-height event that starts
        // the whole measurement; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Mode defaults to 3. Modes 1 and 2 show three switchable leads, mode 0 shows two
        // channels, and any other value shows one.
        measureMode = getIntent().getIntExtra("mode", 3);
        currentOrientation = this.getResources().getConfiguration().orientation;
        setContentView(R.layout.activity_electrocardio_measuring);

        saveLoadDialog = new BaseLoadingProgressDialog(this, R.style.loading_progressdialog);
        // -1 means no time limit; a positive value is the run length in minutes, used by the timer
        // and by getEcgMeasureRecord.
        minute = getIntent().getIntExtra("minute", -1);
        mECGDrawer = (ECGDrawer) findViewById(R.id.ecgDrawer);
        mECGDrawer.setMode(getIntent().getIntExtra("mode", 3));

        topContainer = (ViewGroup) findViewById(R.id.topContainer);
        ecgStandardView1 = (ECGStandardView) findViewById(R.id.ecgStandardView1);
        ecgStandardView2 = (ECGStandardView) findViewById(R.id.ecgStandardView2);
        ecgStandardView3 = (ECGStandardView) findViewById(R.id.ecgStandardView3);
        eCGBackgroudView = (ECGBackgroudView) findViewById(R.id.ECGBackgroudView);

        tvTimer = (TextView) findViewById(R.id.tvTimer);
        // Example: minute 5 gives "00:00:00/00:05:00"; one-digit minutes are zero-padded, and
        // longer values are shown as they are.
        if (minute != -1) {
            String min = String.valueOf(minute);
            if (min.length() == 1) {
                min = "0" + min;
            }
            tvTimer.setText("00:00:00" + "/" + "00:" + min + ":00");
        } else {
            tvTimer.setText("00:00:00");
        }

        tvHeartRate = (TextView) findViewById(R.id.tvHeartRate);
        tvQRS = (TextView) findViewById(R.id.tvQRS);
        tvPR = (TextView) findViewById(R.id.tvPR);
        tvQT = (TextView) findViewById(R.id.tvQT);
        tvST = (TextView) findViewById(R.id.tvST);
        tvSituation = (TextView) findViewById(R.id.tvSituation);

        ivQiehuan = (ImageView) findViewById(R.id.ivQiehuan);
        ivStop = (ImageView) findViewById(R.id.ivStop);
        vTopSpace = findViewById(R.id.vTopSpace);


        ivQiehuan.setOnClickListener(this);
        ivStop.setOnClickListener(this);

        // Shown when the user confirms saving but no analysed section has arrived; confirming it
        // closes the screen without saving.
        cannotSaveDialog = new AlertDialog.Builder(this).setTitle("测量时间太短，没有分析价值，无法保存数据").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).create();
    }

    /**
     * Builds the connection whose onServiceConnected wires both service listeners and then starts
     * recording. The connection object is kept so onDestroy can unbind even if no binder ever
     * arrived.
     */
    private void bindECGService() {
        Intent service = new Intent(getActivity(), ECGConnectionService.class);
        mECGServiceConnection = new ServiceConnection() {

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // 从IBinder得到Service对象
                mECGConnectionBinder = (ECGConnectionService.ECGConnectionBinder) service;

                mECGConnectionBinder.getService().setOnMeaureStartOrStopListener(
                        new ECGConnectionService.OnMeaureStartOrStopListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onStop() {
                                Logger.e("已停止测量");
                            }
                        });
                mECGConnectionBinder.getService().setOnRecordECGDataListener(
                        new ECGConnectionService.OnRecordECGDataListener() {
                            @Override
                            public void onAnylysisData(ECGJNIData data) {
                                // Each analysis result becomes one section. A zero metric leaves
                                // the last shown value in place instead of printing 0, while the
                                // situation text is replaced every time.
                                EcgSectionData sectionData = EcgDataProcessor.createEcgSectionDataFromECGJNIData(data);
                                sectionData.setSerialNo(sectionDataList.size());
                                sectionDataList.add(sectionData);
                                if (sectionData.getHeartRate() != 0) {
                                    tvHeartRate.setText(String.valueOf(sectionData.getHeartRate()));
                                }
                                if (sectionData.getQrsWidth() != 0) {
                                    tvQRS.setText(sectionData.getQrsWidth() + "ms");
                                }
                                if (sectionData.getPrInterval() != 0) {
                                    tvPR.setText(sectionData.getPrInterval() + "ms");
                                }
                                if (sectionData.getQtInterval() != 0) {
                                    tvQT.setText(sectionData.getQtInterval() + "ms");
                                }
                                if (sectionData.getStHeight() != 0d) {
                                    tvST.setText(sectionData.getStHeight() + "mV");
                                }
                                tvSituation.setText(EcgDataProcessor.getSituation(sectionData.getInfo()));
                            }

                            @Override
                            public void onReceiveData(byte[] data) {
                                // Raw packets are not processed on this callback; they are queued
                                // onto the analysis thread's looper.
                                mDataAnylysisThread.handleData(data);
                            }
                        });
                Logger.e("已绑定心电Service Binder");
                // Called last, so both listeners are set before the service is told to start
                // recording.
                startRecordECGData();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // The binder is cleared before finishing, so onDestroy takes the unbind-only
                // branch instead of calling into the lost service.
                mECGConnectionBinder = null;
                ToastFactory.showToast(getActivity(), "心电服务绑定异常，请重试");
                finish();
            }
        };
        // BIND_ABOVE_CLIENT is passed without BIND_AUTO_CREATE, so onServiceConnected fires only
        // while ECGConnectionService is running.
        bindService(service, mECGServiceConnection, BIND_ABOVE_CLIENT);
    }

    /**
     * Starts the clock, the one-second timer, the analysis thread and then the service recording,
     * in that order. startMeasureTime must be set before the first tick, because an unlimited run
     * reads it.
     */
    private void startRecordECGData() {
        Logger.e("开始记录心电数据");

        if (mECGConnectionBinder != null) {
            startMeasureTime = System.currentTimeMillis();
            // A TimerTask can be scheduled only once; a second call here would throw
            // IllegalStateException.
            timer.schedule(task, 1000, 1000);
            // The thread is created only once. Its constructor reads ECGConst.GRID_HEIGHT, which
            // is known by now because binding begins only after the grid-height event.
            if (mDataAnylysisThread == null) {
                mDataAnylysisThread = new DataAnylysisThread();
                mDataAnylysisThread.start();
            }
            mECGConnectionBinder.getService().startRecord();
        }
    }

    /**
     * Asks whether to keep the result. The dialog is not cancelable, so the user must choose, and
     * both choices lead to saving, the cannot-save dialog, or finish.
     */
    protected void showSaveDialog() {
        // Skipped while the activity is finishing, so no dialog opens on a closing window.
        if (isFinishing()) {
            Log.e("O_O", "MeasuringActivity showSaveDialog, finish return");
            return;
        }

        CommonTipDialog dialog = new CommonTipDialog(this);
        dialog.setTitle("是否保存本次测量结果？");
        dialog.setCancelable(false);
        dialog.setOnTipDialogListener(new CommonTipDialog.OnTipDialogListener() {
            @Override
            public void onSure() {
                if (canSave()) {
                    saveMeasureRecord();
                } else {
                    cannotSaveDialog.show();
                }
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.show();

    }

    /**
     * Main-thread subscriber: the grid height is now known, so views can be sized and recording
     * can begin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onECGOnCaculateHeightFinish(ECGOnCaculateHeightFinish obj) {
        onCaculateHeightFinish();
    }

    /**
     * Sizes the lead views from ECGConst.GRID_HEIGHT and aborts on a screen that is too small. It
     * then binds the service once and picks labels, visibility and top spacing by measureMode.
     */
    private void onCaculateHeightFinish() {
        Logger.e("已算出每个格子高度为 " + ECGConst.GRID_HEIGHT);

        if (ecgStandardView1 != null)
            ecgStandardView1.requestLayout();
        if (ecgStandardView2 != null)
            ecgStandardView2.requestLayout();
        if (ecgStandardView3 != null)
            ecgStandardView3.requestLayout();
        if (vTopSpace != null) {
            ViewGroup.LayoutParams params = vTopSpace.getLayoutParams();
            // Default top spacing is two grid cells, and mode 3 overrides it below. Example:
            // GRID_HEIGHT 20 gives 40 here, then 160 in portrait or 80 in landscape.
            params.height = ECGConst.GRID_HEIGHT * 2;
            vTopSpace.setLayoutParams(params);
        }

        // A GRID_HEIGHT of -1 means no grid height fits. The message differs only by orientation:
        // in landscape it suggests switching to portrait.
        if (ECGConst.GRID_HEIGHT == -1) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                ToastFactory.showToast(getActivity(), "您的设备高度过小，无法为您展示测量结果。");
            } else {
                ToastFactory.showToast(getActivity(), "您的设备高度过小，请切换为竖屏重试。");
            }
            this.finish();
        }

        if (!isBeginReadData) {
            isBeginReadData = true;
            bindECGService();
        }

        if (measureMode == 1
                || measureMode == 2) {
            ivQiehuan.setVisibility(View.VISIBLE);
            if (mECGDrawer.getMode() == 1) {
                ecgStandardView1.setMarkText("|");
                ecgStandardView2.setMarkText("||");
                ecgStandardView3.setMarkText("|||");
            } else {
                ecgStandardView1.setMarkText("aVR");
                ecgStandardView2.setMarkText("aVL");
                ecgStandardView3.setMarkText("aVF");
            }
        } else {
            ivQiehuan.setVisibility(View.GONE);
            // Mode 0 hides the first view and gives the other two a 10-cell height starting at
            // cell 6, labelled MV1 and MV2. Every other mode keeps only the middle view,
            // unlabelled.
            if (measureMode == 0) {
                ecgStandardView1.setMarkText(" ");
                ecgStandardView1.setVisibility(View.GONE);
                ecgStandardView2.setTotalHeightGridNum(10);
                ecgStandardView2.setBeginGridNum(6);
                ecgStandardView3.setBeginGridNum(6);
                ecgStandardView3.setTotalHeightGridNum(10);
                ecgStandardView2.setMarkText("MV1");
                ecgStandardView3.setMarkText("MV2");
            } else {
                ecgStandardView1.setMarkText(" ");
                ecgStandardView1.setVisibility(View.GONE);
                ecgStandardView2.setMarkText(" ");
                ecgStandardView3.setMarkText(" ");
                ecgStandardView3.setVisibility(View.GONE);
            }
        }


        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            if (measureMode == 3) {
                if (vTopSpace != null) {
                    ViewGroup.LayoutParams params = vTopSpace.getLayoutParams();
                    params.height = ECGConst.GRID_HEIGHT * 8;
                    vTopSpace.setLayoutParams(params);
                }


            }
        } else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
            if (measureMode == 3) {
                if (vTopSpace != null) {
                    ViewGroup.LayoutParams params = vTopSpace.getLayoutParams();
                    params.height = ECGConst.GRID_HEIGHT * 4;
                    vTopSpace.setLayoutParams(params);
                }


            }
        }

    }

    /**
     * On a real orientation change, inflates a fresh top panel, carries over the five metric texts
     * and swaps the panel into topContainer.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.e("mars","currentOrientation " + currentOrientation +
                "  this.getResources().getConfiguration().orientation " + this.getResources().getConfiguration().orientation);
        if (currentOrientation != this.getResources().getConfiguration().orientation) {
            currentOrientation = this.getResources().getConfiguration().orientation;
            View topView = this.getLayoutInflater().inflate(R.layout.activity_electrocardio_measuring_top, null);
            // Texts are read before the fields are repointed. After this block the fields refer to
            // views inside topView, so later analysis updates go there.
            String heartRate = (String) tvHeartRate.getText();
            String qRS = (String) tvQRS.getText();
            String pR = (String) tvPR.getText();
            String qT = (String) tvQT.getText();
            String sT = (String) tvST.getText();

            tvHeartRate = (TextView) topView.findViewById(R.id.tvHeartRate);
            tvQRS = (TextView) topView.findViewById(R.id.tvQRS);
            tvPR = (TextView) topView.findViewById(R.id.tvPR);
            tvQT = (TextView) topView.findViewById(R.id.tvQT);
            tvST = (TextView) topView.findViewById(R.id.tvST);


            tvHeartRate.setText(heartRate);
            tvQRS.setText(qRS);
            tvPR.setText(pR);
            tvQT.setText(qT);
            tvST.setText(sT);

            // Grid counts: landscape uses 14 for mode 3 and 22 for mode 0; portrait uses 20 for
            // mode 3 and 22 for mode 0; other modes keep the current count.
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                topContainer.removeAllViews();
                topContainer.addView(topView);
                if (measureMode == 3) {
                    eCGBackgroudView.setGridNum(14);
                } else if (measureMode == 0) {
                    eCGBackgroudView.setGridNum(22);
                }
            } else if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
                topContainer.removeAllViews();
                topContainer.addView(topView);
                if (measureMode == 0) {
                    eCGBackgroudView.setGridNum(22);
                } else if (measureMode == 3) {
                    eCGBackgroudView.setGridNum(20);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.e("onStop");
        // Tells the drawer the screen is no longer visible.
        mECGDrawer.setIsInBackground(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.e("onPause");
    }


    /**
     * Created at field initialisation, so it exists before onCreate registers it.
     */
    private BroadcastReceiver bluetoothDisconnectedReveiver = new BluetoothDisconnectedReveiver();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivQiehuan:
                changeStandardView();
                break;
            case R.id.ivStop:
                // A manual stop clears finishJob, so the saved duration is the real elapsed time
                // rather than the full requested minutes.
                finishJob = false;
                onClickStopButton();
                break;
        }
    }

    /**
     * 点击停止按钮要做的动作
     * <p>
     */
    private void onClickStopButton() {
        // Only the first call stops the service, stores the elapsed milliseconds and cancels the
        // timer. Later calls, whether from the button, the timer or a disconnect, only reopen the
        // save dialog.
        if (!stopMeasure) {
            showProgressDialog("正在中断连接...", true);
            stopMeasure = true;
            stopMeasure();

            // endMeasureTime holds the elapsed span, not a timestamp; e.g. a start at 1000 and a
            // stop at 76430 give 75430 ms.
            endMeasureTime = System.currentTimeMillis() - startMeasureTime;
            timer.cancel();
            hideProgressDialog();
            showSaveDialog();
        } else {
            // 已经结束测量了，那只需要显示对话框了
            showSaveDialog();
        }
    }

    /**
     * Toggles the drawer between its lead sets and relabels the three views to match; invalidate
     * redraws the new labels.
     */
    private void changeStandardView() {
        mECGDrawer.changeMode();
        if (mECGDrawer.getMode() == 1) {
            ecgStandardView1.setMarkText("|");
            ecgStandardView2.setMarkText("||");
            ecgStandardView3.setMarkText("|||");
        } else {
            ecgStandardView1.setMarkText("aVR");
            ecgStandardView2.setMarkText("aVL");
            ecgStandardView3.setMarkText("aVF");
        }
        ecgStandardView1.invalidate();
        ecgStandardView2.invalidate();
        ecgStandardView3.invalidate();
    }

    /**
     * Without a binder, as when the service never connected, there is nothing to stop.
     */
    private void stopMeasure() {
        if (mECGConnectionBinder != null)
            mECGConnectionBinder.getService().stopMeasure();
    }


    /**
     * Back is swallowed, so a measurement ends only through the stop button, the timer or a
     * disconnect.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    /**
     * Tears down what setup created: the receiver, EventBus, the timer, the analysis looper, the
     * drawer, service listeners and binding, and pending save requests.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(bluetoothDisconnectedReveiver);
        EventBus.getDefault().unregister(this);
        task.cancel();
        timer.cancel();

        if (mDataAnylysisThread != null) {
            // The quit runs on the analysis thread itself, so Looper.myLooper() there is that
            // thread's looper.
            mDataAnylysisThread.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (Looper.myLooper() != null) {
                        Looper.myLooper().quit();
                        Logger.e("数据处理线程已退出Lopper");
                    }
                }
            });
        }

        if (mECGDrawer != null) {
            mECGDrawer.destroy();
        }
        // With a live binder, the listeners are cleared first so the service stops calling back
        // into this activity; then the service is unbound and stopped. A connection that never
        // delivered a binder is only unbound.
        if (mECGConnectionBinder != null) {
            mECGConnectionBinder.getService().setOnMeaureStartOrStopListener(null);
            mECGConnectionBinder.getService().setOnRecordECGDataListener(null);
            unBindECGService();
            stopService();
        } else if (mECGServiceConnection != null) {
            unBindECGService();
        }

        if (ecgDataRequester != null) {
            ecgDataRequester.cancelAllRequest();
        }
    }

    private void stopService() {
        Intent service = new Intent(getActivity(), ECGConnectionService.class);
        stopService(service);
    }

    private void unBindECGService() {
        unbindService(mECGServiceConnection);
    }

    private void saveMeasureRecord() {
        EcgMeasureRecord ecgMeasureRecord = getEcgMeasureRecord();
        doSave(ecgMeasureRecord);
    }

    /**
     * Duration is counted in whole seconds. A timed run that reached its limit records exactly
     * minute*60; any other stop records the truncated elapsed time. Example: a 5-minute run
     * stopped by hand at 75430 ms gives 75 s, saved as 75000 ms.
     */
    private EcgMeasureRecord getEcgMeasureRecord() {
        long duration =0;
        if(minute == -1) {
            duration = endMeasureTime/1000;
        }else {
            if(finishJob) {
                duration = minute * 60;
            }else {
                duration = endMeasureTime/1000;
            }
        }

        // Needs the bound service for its cached data. canSave requires at least one section, and
        // sections arrive only through that service's listener.
        return EcgDataProcessor.createEcgMeasureRecord(sectionDataList,
                mECGConnectionBinder.getService().getCachedData(),
                SessionPersonHolder.getPerson(),
                duration * 1000,
                measureMode,
                "");
    }

    /**
     * The screen closes whether saving succeeds or fails; only success starts a network sync for
     * the current person.
     */
    private void doSave(EcgMeasureRecord ecgMeasureRecord) {
        saveLoadDialog.show();
        ecgDataRequester.SaveMeasureRecord(this, ecgMeasureRecord, new OnSaveMeasureRecordListener() {
            @Override
            public void onSaveMeasureRecordSuccess() {
                saveLoadDialog.cancel();
                ToastFactory.showToast(getActivity(), "保存信息成功");
                EcgSynchronizeService.syncEcgToNetwork(MeasuringActivity.this,
                        SessionPersonHolder.getPerson().getPersonIdNo());
                finish();
            }

            @Override
            public void onSaveMeasureRecordFail(Exception error) {
                saveLoadDialog.cancel();
                Toast.makeText(MeasuringActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * At least one analysed section is required; a run too short to produce one is refused.
     */
    private boolean canSave() {
        return !sectionDataList.isEmpty();
    }

    /**
     * Looper thread that turns raw packets into drawable frames off the main thread. Each packet
     * holds 128 interleaved samples, 64 per channel; these are collected into frames of 64, then
     * filtered and reduced by groupSize before ECGDrawer.draw.
     */
    class DataAnylysisThread extends Thread {
        private Handler mHandler;
        /**
         * Frame buffer of three channels by oneFrameWaveDataLength samples, filled at curIndex
         * across calls.
         */
        short[][] waveData;
        int curIndex = 0;
        int oneFrameWaveDataLength = 64;
        short[] shortDataArray = new short[128];
        short[] mChannel1 = new short[shortDataArray.length / 2];
        short[] mChannel2 = new short[shortDataArray.length / 2];
        short[] mChannel3 = new short[shortDataArray.length / 2];
        int groupSize;

        public DataAnylysisThread() {
            super();
            // Each filtered channel gets its own baseline and 50 Hz filter instance, sized to one
            // frame.
            baselineFilter1 = new BaselineFilter(oneFrameWaveDataLength);
            baselineFilter2 = new BaselineFilter(oneFrameWaveDataLength);
            f50HzFilter1 = new Frequency50HzFilter(oneFrameWaveDataLength);
            f50HzFilter2 = new Frequency50HzFilter(oneFrameWaveDataLength);

            // groupSize is the number of samples per drawn point. Example: with GRID_HEIGHT 20,
            // one second spans 100, and 500/100 gives 5. It must be at least 1, because
            // getDividedData divides by it.
            int oneSecondLength = (int) DecimalUtil.multiply(5.0F, ECGConst.GRID_HEIGHT);
            groupSize = DecimalUtil.divide(SAMPLING, oneSecondLength);

            Logger.e("满足整除的一帧波形长度 : " + oneFrameWaveDataLength);
            waveData = new short[3][oneFrameWaveDataLength];
        }

        public void handleData(final byte[] bytes) {
            // Until run() has created mHandler, incoming packets are dropped.
            if (mHandler != null)
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Null or empty packets are ignored.
                        if (bytes == null || bytes.length == 0) {
                            return;
                        }
                        // Samples come in interleaved pairs: even indices feed channel 3 and odd
                        // indices feed channel 2.
                        DataConvertUtil.bytesToShorts(bytes, shortDataArray);
                        int length = shortDataArray.length / 2;
                        for (int i = 0; i < length; i++) {
                            mChannel2[i] = shortDataArray[i * 2 + 1];
                        }
                        for (int i = 0; i < length; i++) {
                            mChannel3[i] = shortDataArray[i * 2];
                        }

                        // Each sample is appended at curIndex; when the last slot is written, the
                        // frame is processed and curIndex restarts. With 64 samples per packet and
                        // curIndex starting at 0, every packet completes exactly one frame at i =
                        // 63.
                        length = mChannel1.length;
                        int count = length;
                        for (int i = 0; i < count; i++) {
                            if (curIndex == oneFrameWaveDataLength - 1) {
                                waveData[0][curIndex] = mChannel1[i];
                                waveData[1][curIndex] = mChannel2[i];
                                waveData[2][curIndex] = mChannel3[i];

                                curIndex = 0;

                                // Channel 1 is drawn without filtering; channels 2 and 3 go
                                // through the 50 Hz filter and then the baseline filter before
                                // reduction.
                                short[] modifiedWate1 = getDividedData(waveData[0], groupSize);
                                short[] modifiedWate2 = getDividedData(
                                        baselineFilter1.filter(f50HzFilter1.filter(waveData[1]))
                                        , groupSize);
                                short[] modifiedWate3 = getDividedData(baselineFilter2.filter(f50HzFilter2.filter(waveData[2])), groupSize);

                                short[][] ecgDatas = {
                                        modifiedWate1,
                                        modifiedWate2,
                                        modifiedWate3
                                };

                                // Drawing is called from this thread with three reduced arrays of
                                // equal length.
                                drawData(ecgDatas);
                            } else {
                                waveData[0][curIndex] = mChannel1[i];
                                waveData[1][curIndex] = mChannel2[i];
                                waveData[2][curIndex] = mChannel3[i];
                                ++curIndex;
                            }
                        }
                    }

                    private void drawData(short[][] waveData) {
                        mECGDrawer.draw(waveData);
                    }
                });
        }

        // 每组取最大值，降低采样点数
        public short[] getDividedData(short[] originData, int groupSize) {
            // Splits the data into consecutive groups of groupSize and keeps each group's maximum,
            // so peaks survive the reduction; the last group may be shorter. Example: 64 samples
            // with groupSize 5 give 13 points, the last taken from indices 60 to 63.
            short[] datas = new short[originData.length % groupSize == 0 ? originData.length / groupSize : originData.length / groupSize + 1];
            for (int i = 0; i < datas.length; i++) {
                short compared = originData[i * groupSize];
                for (int j = i * groupSize; j < ((i + 1) * groupSize > originData.length ? originData.length : (i + 1) * groupSize); j++) {
                    if (compared < originData[j]) {
                        compared = originData[j];
                    }
                }
                datas[i] = compared;
            }

            return datas;
        }

        @Override
        public void run() {
            // Looper.prepare must come before the Handler, which binds to this thread's looper;
            // loop() blocks until onDestroy posts the quit.
            Looper.prepare();
            mHandler = new Handler();
            Looper.loop();
        }
    }

    /**
     * Reacts only to ACL disconnects; it leaves finishJob as it is and runs the normal stop path.
     */
    private class BluetoothDisconnectedReveiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                Toast.makeText(context, "设备连接已断开", Toast.LENGTH_LONG).show();
                onClickStopButton();
            }
        }
    }

    /**
     * Samples per second; onCreate resets it to 500 before the analysis thread reads it.
     */
    public static int SAMPLING = 500;
    public static int FRAMES = 198;
    public static int GD = 300;

    private EcgDataRequester ecgDataRequester = new EcgDataRequester();

    private BaseLoadingProgressDialog saveLoadDialog;

    /**
     * Daemon timer, so it does not keep the process alive. It is cancelled on stop and in
     * onDestroy, and cannot be scheduled again after that.
     */
    Timer timer = new Timer(true);
    /**
     * Ticks once per second, starting one second after recording begins; now counts ticks and
     * drives the limit of a timed run.
     */
    TimerTask task = new TimerTask() {
        int now = 0;

        @Override
        public void run() {
            // A tick that arrives after finishing does nothing.
            if (isFinishing()) {
                Log.e("O_O", "task run, finish return");
                return;
            }

            now++;
            // The display work is posted through mHandler rather than run on the timer thread.
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // Timed run: once minute*60 ticks have passed, the timer stops and the stop
                    // path runs with finishJob true. Example: minute 5 and now 75 show
                    // "00:01:15/00:05:00"; the display still refreshes on the final tick.
                    if (minute > 0) {// 存在要求时间，达到时间后停止
                        if (minute * 60 <= now) {
                            timer.cancel();
                            task.cancel();
                            finishJob = true;
                            onClickStopButton();
                        }
                        String min = String.valueOf(minute);
                        if (min.length() == 1) {
                            min = "0" + min;
                        }
                        String sec = String.valueOf(now % 60);
                        String mir = String.valueOf(now / 60);
                        if (sec.length() == 1) {
                            sec = "0" + sec;
                        }
                        if (mir.length() == 1) {
                            mir = "0" + mir;
                        }
                        tvTimer.setText("00:" + mir + ":" + sec + "/" + "00:" + min + ":00");
                    } else {// 不存在要求时间，即无限制，测量时间为：现在的时间 - 开始的时间
                        // An unlimited run uses wall-clock elapsed time rather than the tick
                        // count. Example: 3725 s gives hour 1, min 62 shown as 02 and sec 5, so
                        // "01:02:05"; hours are capped at 99.
                        long nowTime = System.currentTimeMillis() - startMeasureTime;
                        nowTime /= 1000;
                        long hour = nowTime / 3600;
                        long min = nowTime / 60;
                        String hs = hour >= 99 ? "99" : (hour < 10 ? "0" + hour : "" + hour);
                        String ms = min % 60 < 10 ? "0" + (min % 60) : "" + (min % 60);
                        String ss = nowTime % 60 < 10 ? "0" + (nowTime % 60) : "" + (nowTime % 60);
                        tvTimer.setText(hs + ":" + ms + ":" + ss);
                    }
                }
            });
        }
    };
    int minute = -1;// 要求的分钟
    boolean stopMeasure = false;// 是否已停止采集数据
    private int measureMode = 3;
    DataAnylysisThread mDataAnylysisThread;
    private AlertDialog cannotSaveDialog;
    /**
     * True only when the timer has ended a timed run; getEcgMeasureRecord then records the full
     * requested duration.
     */
    boolean finishJob = false;
    /**
     * startMeasureTime is a wall-clock timestamp in ms; endMeasureTime is the elapsed span at
     * stop, not a timestamp.
     */
    long startMeasureTime, endMeasureTime;

    /**
     * Per-channel filters created by DataAnylysisThread's constructor; filters numbered 1 serve
     * channel 2 and those numbered 2 serve channel 3.
     */
    WaveFilter baselineFilter1;
    WaveFilter baselineFilter2;
    WaveFilter f50HzFilter1;
    WaveFilter f50HzFilter2;

    /**
     * Null until onServiceConnected, and null again after an unexpected disconnect; onDestroy uses
     * it to choose between full teardown and unbinding only.
     */
    ECGConnectionService.ECGConnectionBinder mECGConnectionBinder;
    ServiceConnection mECGServiceConnection;
}

/*
 * Shows the latest electrocardiogram record of the patient held in GlobalData and starts a
 * Bluetooth measurement session. On create it pushes locally stored records to the network; a
 * local broadcast on sync success and every onResume call rqEcg(), which fetches the last record
 * and fills the summary text and the chart pager. When the record has no section data, an
 * EcgLocalInflater downloads it and the query repeats. Tapping the measure view enables Bluetooth,
 * scans for a device, bonds it if needed and starts ECGConnectionService, whose EventBus success
 * or failure events close the progress dialog.
 */
package com.hk1949.doctor.device.electrocardio;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hk1949.baselib.dataparse.DataParser;
import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.device.BlueToothScan;
import com.hk1949.doctor.device.electrocardio.business.process.EcgDataProcessor;
import com.hk1949.doctor.device.electrocardio.business.process.EcgLocalInflater;
import com.hk1949.doctor.device.electrocardio.business.request.EcgDataRequester;
import com.hk1949.doctor.device.electrocardio.business.response.OnGetLastMeasureRecordListener;
import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;
import com.hk1949.doctor.device.electrocardio.data.model.EcgSectionData;
import com.hk1949.doctor.device.electrocardio.fragment.HeartRateLineChartFragment;
import com.hk1949.doctor.device.electrocardio.fragment.STHeightLineChartFragment;
import com.hk1949.doctor.device.electrocardio.service.ECGConnectionService;
import com.hk1949.doctor.device.electrocardio.ui.service.EcgSynchronizeService;
import com.hk1949.doctor.event.EventECGConnctionSuccess;
import com.hk1949.doctor.event.EventECGConnectionFailed;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.global.datashare.GlobalData;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.utils.Logger;
import com.hk1949.doctor.utils.SessionPersonHolder;
import com.hk1949.doctor.widget.BaseLoadingProgressDialog;
import com.hlmt.android.bt.BTInfo;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ElectrocardioActivity extends BaseActivity implements View.OnClickListener {
    TextView tvDurationTitle;
    TextView tvTimeValue;
    TextView tvDuration;
    TextView tvBPM;
    TextView tvPR;
    TextView tvQRS;
    TextView tvQT;
    TextView tvST;
    TextView tvSituation;

    View vTabBottom1;
    View vTabBottom2;
    TextView tvTab1;
    TextView tvTab2;

    ViewPager viewPager;
    /**
     * Both lists are replaced, not appended to, by showChartData on each load, and the tab
     * listener passes the current list to a new pager adapter.
     */
    List<Double> newSTData = new ArrayList<>();
    List<Integer> newHeartData = new ArrayList<>();
    private Person mPatient;

    protected DataParser mDataParser = DataParserFactory.getDataParser();
    BlueToothScan mBlueToothScan;
    BaseLoadingProgressDialog mBluetoothDialog;
    private static final int REQ_CODE_BLUETOOTH = 1001;

    private TextView tvLastReportTitle;
    /**
     * Set while a last-record query is in flight so that onResume and the sync receiver cannot
     * start overlapping queries; each of the three listener callbacks clears it.
     */
    private AtomicBoolean rqEcg = new AtomicBoolean(false);

    private SyncSuccessReceiver syncSuccessReceiver = new SyncSuccessReceiver();//接收网络同步成功
    private EcgMeasureRecord lastMeasureRecord;
    private EcgDataRequester ecgDataRequester = new EcgDataRequester();
    View ivMeasure;

    /**
     * Shared by both tabs: it clears both highlights, highlights the clicked tab, and rebuilds the
     * pager from the matching data list.
     */
    private View.OnClickListener tabClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetTab();
            int totalPageNum;
            if (v.getId() == R.id.tvTab1) {
                tvTab1.setTextColor(getResources().getColor(R.color.green_1));
                vTabBottom1.setBackgroundColor(getResources().getColor(R.color.green_1));
                // Pages hold seven points each, so the count is rounded up: 15 points give 15 / 7
                // + 1 = 3, 14 give 2, and an empty list gives 0.
                if (newHeartData.size() % 7 == 0) {
                    totalPageNum = newHeartData.size() / 7;
                } else {
                    totalPageNum = newHeartData.size() / 7 + 1;
                }
                // A new adapter is created on every click, so switching tabs always rebuilds the
                // charts from the latest list.
                HeartRatePagerAdapter mHeartRatePagerAdapter = new HeartRatePagerAdapter(getSupportFragmentManager(), totalPageNum, newHeartData);
                viewPager.setAdapter(mHeartRatePagerAdapter);
            } else {
                tvTab2.setTextColor(getResources().getColor(R.color.green_1));
                vTabBottom2.setBackgroundColor(getResources().getColor(R.color.green_1));
                if (newSTData.size() % 7 == 0) {
                    totalPageNum = newSTData.size() / 7;
                } else {
                    totalPageNum = newSTData.size() / 7 + 1;
                }
                STPagerAdapter mSTPagerAdapter = new STPagerAdapter(getSupportFragmentManager(), totalPageNum, newSTData);
                viewPager.setAdapter(mSTPagerAdapter);
            }

        }

        // Colour 0 is fully transparent, which hides both underline bars before one is highlighted
        // again.
        private void resetTab() {
            tvTab1.setTextColor(getResources().getColor(R.color.black_text));
            tvTab2.setTextColor(getResources().getColor(R.color.black_text));
            vTabBottom1.setBackgroundColor(0);
            vTabBottom2.setBackgroundColor(0);
        }
    };

    /**
     * The patient is read from GlobalData under "key_patient" and placed in SessionPersonHolder
     * until onDestroy clears it; the code dereferences mPatient without a null check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electrocardio);
        mPatient = (Person) GlobalData.getObject(this, "key_patient");
        SessionPersonHolder.setPerson(mPatient);
        mBluetoothDialog = new BaseLoadingProgressDialog(this, R.style.loading_progressdialog);
        mBluetoothDialog.setCancelable(false);

        tvLastReportTitle = (TextView) findViewById(R.id.tvLastReportTitle);
        tvLastReportTitle.setText("上次检测报告");
        tvDurationTitle = (TextView) findViewById(R.id.tvTimeValue);
        tvTimeValue = (TextView) findViewById(R.id.tvTimeValue);
        tvDuration = (TextView) findViewById(R.id.tvDuration);
        tvBPM = (TextView) findViewById(R.id.tvBPM);
        tvPR = (TextView) findViewById(R.id.tvPR);
        tvQRS = (TextView) findViewById(R.id.tvQRS);
        tvQT = (TextView) findViewById(R.id.tvQT);
        tvST = (TextView) findViewById(R.id.tvST);
        tvSituation = (TextView) findViewById(R.id.tvSituation);


        tvTab1 = (TextView) findViewById(R.id.tvTab1);
        tvTab2 = (TextView) findViewById(R.id.tvTab2);
        tvTab1.setOnClickListener(tabClick);
        tvTab2.setOnClickListener(tabClick);

        vTabBottom1 = findViewById(R.id.vTabBottom1);
        vTabBottom2 = findViewById(R.id.vTabBottom2);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        setTitle("心电");
        setLeftImageButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both orientations open the same history screen with the patient under "key_person";
        // landscape shows a text button, portrait an icon.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRightText("历史记录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), EcgHistoryActivity.class);
                    intent.putExtra("key_person", mPatient);
                    startActivity(intent);
                }
            });
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRightImg(R.drawable.icon_top_lishishuju, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), EcgHistoryActivity.class);
                    intent.putExtra("key_person", mPatient);
                    startActivity(intent);
                }
            });
        }

        initViews();

        // Registered before the sync starts so a success broadcast from that sync is not missed;
        // it is unregistered only in onDestroy, so syncs finishing while paused still trigger a
        // query.
        LocalBroadcastManager.getInstance(this).registerReceiver(syncSuccessReceiver, new IntentFilter("EcgLocalNetSynchronizer.ACTION_SYNC_ECG_SUCCESS"));
        //同步本地数据
        EcgSynchronizeService.syncEcgToNetwork(this, mPatient.getPersonIdNo());
    }

    //查询数据
    private void rqEcg() {
        // The flag is checked on get and then set, so a call made while a query is pending is
        // dropped rather than queued.
        if (!rqEcg.get()) {
            rqEcg.set(true);
            //请求最后一条记录
            ecgDataRequester.queryLastMeasureRecord(this, mPatient.getPersonIdNo(),
                    new OnGetLastMeasureRecordListener() {

                        @Override
                        public void onGetLastMeasureRecordSuccess(@NonNull EcgMeasureRecord recordDetail) {
                            // On success the summary is filled before the charts; showChartData
                            // also hides the progress dialog.
                            ElectrocardioActivity.this.lastMeasureRecord = recordDetail;
                            showSummary(); //展示结果
                            showChartData();  //展示图形
                            rqEcg.set(false);
                        }

                        @Override
                        public void onNoLastMesaureRecord(Exception e) {
                            // A missing record is shown by passing a null lastMeasureRecord to
                            // both display methods, which then show bare labels and empty charts.
                            hideProgressDialog();
                            ToastFactory.showToast(getActivity(), "最近一次没有测量数据");
                            lastMeasureRecord = null;
                            showSummary();//用空数据展示
                            showChartData();//用空数据展示图形
                            rqEcg.set(false);
                        }

                        @Override
                        public void onNoPartsData(EcgMeasureRecord noPartRecord, Exception exception) {
                            // The record without parts is kept so that a newly created inflater is
                            // built from it.
                            lastMeasureRecord = noPartRecord;
                            hideProgressDialog();
                            rqEcg.set(false);
                            // After an inflate that reports finished(), another missing-parts
                            // answer closes the screen instead of downloading again, so the
                            // download and re-query cycle cannot repeat.
                            if (ecgLocalInflater != null && ecgLocalInflater.finished()) {
                                Toast.makeText(ElectrocardioActivity.this, "无效数据", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                downloadFromNetwork();
                            }
                        }
                    });
        }
    }

    /**
     * Created lazily on the first missing-parts answer and kept for the life of the activity.
     */
    private EcgLocalInflater ecgLocalInflater;

    private void downloadFromNetwork() {
        // The token and record are captured only when the inflater is first built; later calls
        // reuse that same instance and record.
        if (ecgLocalInflater == null) {
            ecgLocalInflater = new EcgLocalInflater(this,
                    mUserManager.getToken(),
                    lastMeasureRecord);
        }
        showProgressDialog("加载网络数据...");
        ecgLocalInflater.tryInflate(new EcgLocalInflater.InflateListener() {
            @Override
            public void onSuccess() {
                hideProgressDialog();
                // After a successful download the last record is queried again; rqEcg was cleared
                // in onNoPartsData, so this query is not dropped.
                rqEcg();
            }


            @Override
            public void onFail() {
                hideProgressDialog();
                Toast.makeText(ElectrocardioActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    /**
     * Runs on each return to the foreground, so the summary reloads after measuring or viewing
     * history, unless a query is already pending.
     */
    @Override
    protected void onResume() {
        super.onResume();
        rqEcg();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Both series come from EcgDataProcessor for the current record, which may be null.
     */
    private void showChartData() {
        newSTData = EcgDataProcessor.getStHeight(lastMeasureRecord);
        newHeartData = EcgDataProcessor.getHeartRate(lastMeasureRecord);
        hideProgressDialog();
        // Simulating a tab click rebuilds the heart-rate pager, so every load returns the chart to
        // the first tab.
        tvTab1.performClick();
    }

    /**
     * With a null record only the labels remain; otherwise it shows the measure time, duration,
     * interval values and a tally of detected situations.
     */
    private void showSummary() {
        if (lastMeasureRecord == null) {
            tvTimeValue.setText("");
            tvDuration.setText("检测持续时间:");
            tvBPM.setText("心率:");
            tvQRS.setText("QRS宽度:");
            tvPR.setText("PR间期:");
            tvQT.setText("QT间期:");
            tvST.setText("ST高度:");
            tvSituation.setText("");
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            tvTimeValue.setText(sdf.format(new Date(lastMeasureRecord.getMeasureDatetime())));

            // Duration is in milliseconds; for example 3 725 000 ms gives 3725 s, hours 1 as "01",
            // minutes 62 % 60 = 2 as "02", and seconds 3725 % 60 = 5 as "05", shown as 01:02:05.
            long seconds = lastMeasureRecord.getMeasureDuration() / 1000;
            long hours = seconds / 3600;
            long minutes = seconds / 60;
            String hourStr, minuteStr, secondStr;
            // The hour field is capped at "99" to keep it two digits; minutes and seconds are
            // zero-padded below ten.
            if (hours >= 99) {
                hourStr = "99";
            } else {
                if (hours < 10) {
                    hourStr = "0" + hours;
                } else {
                    hourStr = hours + "";
                }
            }
            if (minutes % 60 < 10) {
                minuteStr = "0" + minutes % 60;
            } else {
                minuteStr = "" + minutes % 60;
            }
            if (seconds % 60 < 10) {
                secondStr = "0" + seconds % 60;
            } else {
                secondStr = "" + seconds % 60;
            }

            tvDuration.setText("检测持续时间:" + hourStr + ":" + minuteStr + ":" + secondStr);
            tvBPM.setText("心率:" + lastMeasureRecord.getHeartRate() + "次/分钟");
            tvQRS.setText("QRS宽度:" + lastMeasureRecord.getQrsWidth() + "ms");
            tvPR.setText("PR间期:" + lastMeasureRecord.getPrInterval() + "ms");
            tvQT.setText("QT间期:" + lastMeasureRecord.getQtInterval() + "ms");
            tvST.setText("ST高度:" + lastMeasureRecord.getStHeight() + "mV");
            Logger.e("共有节点 " + lastMeasureRecord.getEcgParts().size());
            HashMap<String, Integer> map = new HashMap<>();

            // Counts how often each situation label appears across all sections of the record.
            for (EcgSectionData anylysis : lastMeasureRecord.getEcgParts()) {
                // The mask keeps only the low 13 bits of the section info before conversion; the
                // result is trimmed so whitespace alone counts as empty.
                String situations = EcgDataProcessor.getSituation(anylysis.getInfo() & 0x1FFF).trim();
                if (!TextUtils.isEmpty(situations)) {
                    String[] strs = situations.split(",");
                    Logger.e("situations = " + situations + " ");
                    for (int i = 0; i < strs.length; i++) {
                        Logger.e("key = " + strs[i] + " ");
                        // Labels are counted by exact text; for example sections giving "A,B" and
                        // "A" produce A:2 and B:1.
                        map.put(strs[i], map.get(strs[i]) == null ? 1 : map.get(strs[i]) + 1);
                    }
                }
            }

            tvSituation.setText("");
            // HashMap iteration order is unspecified, so lines in tvSituation may appear in any
            // order.
            for (String key : map.keySet()) {
                Logger.e(key + ":" + map.get(key) + "次");
                tvSituation.append(key + ":" + map.get(key) + "次\n");
            }
        }
    }

    private void initViews() {
        ivMeasure = findViewById(R.id.ivMeasure);
        ivMeasure.setOnClickListener(this);
    }

    /**
     * Only the Bluetooth enable request is handled; a scan starts once the user has turned
     * Bluetooth on, and a refusal does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_BLUETOOTH) {
            if (resultCode == Activity.RESULT_OK) {
                scanDevice();
            }
        }
    }

    /**
     * Scans for devices named "Dual-SPP"; the dialog stays up until scanning stops, times out, or
     * a connection event or pairing failure cancels it.
     */
    private void scanDevice() {
        mBluetoothDialog.setProgressDialogJint("正在扫描...");
        mBluetoothDialog.show();
        mBlueToothScan = new BlueToothScan(getActivity(), "Dual-SPP");
        mBlueToothScan.startScan();
        mBlueToothScan.setBTInfoListener(new BlueToothScan.IGetBTInfo() {
            @Override
            public void stop() {
                mBluetoothDialog.cancel();
                ToastFactory.showToast(getActivity(), "扫描已停止");
            }

            @Override
            public void outOfTime() {
                mBluetoothDialog.cancel();
                ToastFactory.showToast(getActivity(), "扫描设备超时，请打开设备重试");
            }

            @Override
            public void getBTInfo(BTInfo bi, BluetoothDevice device) {
                Logger.e("找到设备 " + device.getName() + " , 匹配状态 " + device.getBondState());
                // The bond state decides the path: unbonded devices are bonded first, bonded ones
                // connect at once, and those already bonding are watched until bonding ends.
                if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                    //先配对
                    try {
                        Logger.e("开始配对 " + device.getBondState());
                        // createBond is called through reflection; any exception asks the user to
                        // pair the device manually in the system settings.
                        Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
                        Boolean returnValue = (Boolean) createBondMethod.invoke(device);
                        Logger.e("配对结束 " + device.getBondState());
                        mBluetoothDialog.setProgressDialogJint("正在匹配设备,可能会花费您十几秒的时间");
                        paring = true;
                        watchPairResult(device);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastFactory.showToast(getActivity(), "自动配对设备异常,请打开设置，进入蓝牙，扫描设备" + device.getName() + "并手动匹配");
                    }
                } else if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    // Clearing the flag stops any watcher thread still polling from an earlier
                    // pairing.
                    paring = false;
                    startConnectDevice(device);
                } else if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                    mBluetoothDialog.setProgressDialogJint("正在匹配设备,可能会花费您十几秒的时间");
                    // The watcher thread is what later starts the connection once the bond
                    // completes.
                    paring = true;
                    watchPairResult(device);
                }
            }
        });
    }

    /**
     * Posted to mHandler, so the dialog and service calls run through that handler even when
     * called from the watcher thread.
     */
    private void startConnectDevice(final BluetoothDevice device) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mBluetoothDialog.setProgressDialogJint("正在建立连接...");
                // Stopping any running connection service first means a fresh one is started with
                // this device in its intent.
                stopService();
                Intent intent = new Intent(getActivity(), ECGConnectionService.class);
                intent.putExtra("device", device);
                startService(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivMeasure:
                if (enableBluetoothIfNoEnable())
                    scanDevice();
                break;
        }
    }

    /**
     * Returns true only when Bluetooth is already on; otherwise it asks the user to turn it on,
     * and the scan resumes in onActivityResult.
     */
    private boolean enableBluetoothIfNoEnable() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        //要求用户打开蓝牙
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQ_CODE_BLUETOOTH);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Written by the UI callbacks and the watcher thread; the watcher loop runs while it is true.
     */
    boolean paring = false;

    /**
     * Polls the bond state about once a second until it becomes bonded or none, or until paring is
     * cleared elsewhere; there is no time limit.
     */
    private void watchPairResult(final BluetoothDevice device) {
        new Thread() {
            public void run() {
                long startTime = System.currentTimeMillis();
                // Bonding states other than bonded or none leave paring true and sleep one second
                // before checking again.
                while (paring) {
                    Logger.e("device.getBondState() " + device.getBondState());
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        paring = false;
                        Logger.e("匹配耗时 " + (System.currentTimeMillis() - startTime) + " ms");
                        startConnectDevice(device);
                    } else if (device.getBondState() == BluetoothDevice.BOND_NONE) {
                        paring = false;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mBluetoothDialog.cancel();
                                ToastFactory.showToast(getActivity(), "匹配异常请打开设备重试");
                            }
                        });
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * EventBus events are received only between onStart and onStop, so connection results arriving
     * while stopped are not handled here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; once the device is connected, the measurement settings screen
     * is opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onECGConnctionSuccess(EventECGConnctionSuccess stopThreadEvent) {
        mBluetoothDialog.cancel();
        startActivity(makeNewIntent(MeasureSettingActivity.class));
        ToastFactory.showToast(getActivity(), "心电设备已建立连接!");
    }

    /**
     * On failure only the dialog closes; the user must tap measure again to rescan.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onECGConnectionFailed(EventECGConnectionFailed stopThreadEvent) {
        mBluetoothDialog.cancel();
        ToastFactory.showToast(getActivity(), "心电设备连接失败，请重试!");
    }

    //停止服务
    private void stopService() {
        Intent intent = new Intent(getActivity(), ECGConnectionService.class);
        stopService(intent);
    }

    /**
     * Stops the connection service and the sync receiver, and clears the session patient set in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncSuccessReceiver);
        SessionPersonHolder.setPerson(null);
    }

    /**
     * getCount returns a fixed 1, so only position 0 is built and its fragment gets page index 0,
     * page size 7 and the whole list; totalPageNum is stored but not read.
     */
    private class HeartRatePagerAdapter extends FragmentStatePagerAdapter {
        int totalPageNum;
        List<Integer> transferedData = new ArrayList<>();

        public HeartRatePagerAdapter(FragmentManager fm, int totalPageNum, List<Integer> data) {
            super(fm);
            this.totalPageNum = totalPageNum;
            this.transferedData = data;
            Logger.e("总页数 " + getCount());
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = HeartRateLineChartFragment.newInstance(position, 7, transferedData);
            return fragment;
        }

        /**
         * A fixed single page; the page count computed by the tab listener does not change it.
         */
        @Override
        public int getCount() {
            return 1;
        }

    }

    /**
     * Same single-page scheme as the heart-rate adapter, with the ST height values as doubles.
     */
    private class STPagerAdapter extends FragmentStatePagerAdapter {
        int totalPageNum;
        List<Double> doubleData = new ArrayList<>();

        public STPagerAdapter(FragmentManager fm, int totalPageNum, List<Double> data) {
            super(fm);
            this.totalPageNum = totalPageNum;
            this.doubleData = data;
            Logger.e("总页数 " + getCount());
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = STHeightLineChartFragment.newInstance(position, 7, doubleData);
            return fragment;
        }

        @Override
        public int getCount() {
            return 1;
        }

    }

    /**
     * 收到网络同步成功的消息
     */
    private class SyncSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again even though the filter already limits delivery to this
            // action.
            if ("EcgLocalNetSynchronizer.ACTION_SYNC_ECG_SUCCESS".equals(intent.getAction())) {
                rqEcg();
            }
        }
    }

}

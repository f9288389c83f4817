/*
 * Shows the patient passed in the launching intent and, when the next button is tapped, scans for
 * a blood pressure BLE device, connects to it and opens BPMeasureActivity2 with the same patient.
 * onCreate fills the header from the Person extra and, on Android 6.0 and later, asks for the
 * location permissions, closing the screen if any of them is refused. The scan callback stores the
 * found device both in a field and in BloodPressureDeviceManager, and onDestroy releases both,
 * tying the device to this screen's lifetime. If Bluetooth is off, the scan throws and the system
 * enable-Bluetooth dialog is shown instead.
 */
package com.hk1949.doctor.followup.bloodpressure.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.followup.bloodpressure.device.BloodPressureBLEDevice;
import com.hk1949.doctor.followup.bloodpressure.device.BloodPressureDevice;
import com.hk1949.doctor.followup.bloodpressure.device.BloodPressureDeviceManager;
import com.hk1949.doctor.followup.bloodpressure.device.BluetoothNotEnableException;
import com.hk1949.doctor.followup.bloodpressure.device.OnDeviceStatusListener;
import com.hk1949.doctor.followup.bloodpressure.device.OnScanBloodPressureDeviceListener;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BPMeasureActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_nextBtn;
    private TextView user_add;
	private LinearLayout lay_right_text;

    /**
     * Extra key under which the caller puts a Serializable Person; it is read once in onCreate.
     */
    public static final String KEY_PERSON_BPMEASURE_INFO = "key_person_bpmeasure_info";
    private Person person;
    private Intent intent;

    public static final String TAG = "Bluetooth";
    /**
     * Null until the scan callback finds a device; onDestroy disconnects it if it was set.
     */
    private BloodPressureDevice bloodPressureDevice;

	private ImageView iv_touxiang;
	private TextView tv_username;
	private TextView tv_sex;
	private TextView tv_age;
	private TextView tv_num;
    private TextView tv_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData runs; a missing extra leaves person null, and initData then leaves
        // the header views untouched.
        person = (Person) getIntent().getSerializableExtra(KEY_PERSON_BPMEASURE_INFO);
        setContentView(R.layout.activity_bpmeasure);
        initView();
        setListeners();
        initData();
        // Runtime permissions start at API 23, where a BLE scan needs location permission; a
        // result of 0 is PERMISSION_GRANTED, so only missing permissions are requested.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != 0) {
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != 0) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (!permissions.isEmpty()) {
                // Request code 5 must match the case handled in onRequestPermissionsResult.
                requestPermissions(permissions.toArray(new String[permissions.size()]), 5);
            }
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5:
                boolean getAllPermission = true;
                // A cancelled request delivers empty arrays, so the loop never runs and the screen
                // stays open.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        System.out.println("Permissions --> Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        getAllPermission = false;
                        System.out.println("Permissions --> Permission Denied: " + permissions[i]);
                    }
                }
                // One denial is enough to close the screen; for example, coarse granted and fine
                // denied gives a toast and then finish.
                if (!getAllPermission) {//未获取权限
                    ToastFactory.showToast(getActivity(), "您未获取与蓝牙设备通讯的权限，请退出后重试");
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    private void initData() {
        if (person != null) {
            ImageLoader.displayImage(person.getPicPath(), iv_touxiang, ImageLoader.getCommon(R.drawable.ic_head_default_patient));
            tv_username.setText(person.getPersonName());
            tv_sex.setText(person.getSex());
            tv_num.setText(person.getMobilephone());
            user_add.setText("住址: ");
            tv_address.setText(person.getAddress());
            // The computed age gets the "岁" suffix, so 35 shows as "35岁".
            tv_age.setText(AgeUtil.getAge(person.getDateOfBirth()) + "岁");
        }
    }


    private void initView() {
		setTitle("血压测量");
		setVoiceController();
        setLeftImageButtonListener(finishActivity);
        tv_nextBtn = (TextView) findViewById(R.id.tv_nextBtn);
		
		iv_touxiang = (ImageView) findViewById(R.id.iv_touxiang);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		tv_age = (TextView) findViewById(R.id.tv_age);
		tv_num = (TextView) findViewById(R.id.tv_num);
        user_add = (TextView) findViewById(R.id.user_add);
        tv_address = (TextView) findViewById(R.id.tv_address);
    }



    private void setVoiceController() {
	}

	private void setListeners() {
        tv_nextBtn.setOnClickListener(this);
    }

    /**
     * Stays 0 until the first tap. The scan callback connects and measures only when it is 1; any
     * other value opens BPGetAllDataActivity without connecting.
     */
    int mode;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_nextBtn:
                // The dialog stays up until the scan callback hides it or onPause does.
                showProgressDialog("正在搜索设备");
                scanBloodPressureDevice();
                mode=1;
                break;
            default:
                break;
        }
    }

    private void scanBloodPressureDevice() {
        try {
            BloodPressureBLEDevice.scan(new OnScanBloodPressureDeviceListener() {
                @Override
                public void onScanDevice(@Nullable BloodPressureDevice bpDevice) {
                    Log.e("BloodPressureBLEDevice", "onScanDevice");
                    // Hidden whether or not a device was found, so the dialog always ends with the
                    // scan result.
                    hideProgressDialog();
                    if (bpDevice == null) {
                        // 未扫描到血压设备
                        Toast.makeText(BPMeasureActivity.this, "没有搜索到血压设备", Toast.LENGTH_SHORT).show();
                    } else {
                        // 建立连接
                        bloodPressureDevice = bpDevice;
                        // Held in the shared manager as well as in the field; both are released in
                        // onDestroy.
                        BloodPressureDeviceManager.hold(bpDevice);
                        if (mode==1) {
                        bpDevice.connect(BPMeasureActivity.this, new OnDeviceStatusListener() {
                            @Override
                            public void onConnect() {
                                Toast.makeText(BPMeasureActivity.this, "建立连接", Toast.LENGTH_SHORT).show();
                                // Runs on every onConnect callback. Only the Person is forwarded
                                // to the next step.
                                Intent intent = new Intent(getActivity(), BPMeasureActivity2.class);
                                intent.putExtra(BPMeasureActivity2.KEY_PERSON_BPMAT_INFO, person);
                                startActivity(intent);
                            }

                            @Override
                            public void onDisconnect() {
                                // Only a toast is shown; the field keeps the device, so onDestroy
                                // still calls disconnect on it.
                                Toast.makeText(BPMeasureActivity.this, "连接已断开", Toast.LENGTH_SHORT).show();
                            }
                        });
                        }else {
                            Intent intent = new Intent(getActivity(),BPGetAllDataActivity.class);
                            startActivity(intent);


                        }

                    }
                }
            });
        } catch (BluetoothNotEnableException e) {
            e.printStackTrace();
            // The scan throws before any callback when Bluetooth is off, so the system dialog
            // asking to enable it is opened with request code 1.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the search dialog from staying on screen when this activity is covered by the next
        // step or the Bluetooth dialog.
        hideProgressDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager's hold is released first, then the device kept in the field is disconnected.
        BloodPressureDeviceManager.unhold();
        if (bloodPressureDevice != null) {
            bloodPressureDevice.disconnect();
        }
    }
}

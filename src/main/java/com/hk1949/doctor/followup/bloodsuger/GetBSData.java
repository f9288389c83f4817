/*
 * Shows the patient passed in the launching intent and, when the all-data view is tapped, scans
 * over Bluetooth for a blood sugar meter through BlueToothScan while a progress dialog is shown.
 * The scanner's listener closes the dialog with a toast when scanning stops or times out. When a
 * device is found, it opens BSGetDatasActivity with the device's BTInfo and the same patient, then
 * closes this screen. On API 23 and above, missing location permissions are requested at start,
 * and a denial closes the activity. Leaving the screen stops any running scan.
 */
package com.hk1949.doctor.followup.bloodsuger;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.device.BlueToothScan;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.utils.AgeUtil;
import com.hk1949.doctor.utils.ImageLoader;
import com.hlmt.android.bt.BTInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 采血仪测量
 */
public class GetBSData extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which callers put the Serializable Person shown here; the extra may
     * be absent, in which case the patient header stays empty.
     */
    public static final String KEY_PERSON_BSDATA_INFO = "key_person_bsdata_info";
    private BlueToothScan mBlueToothScan;
    private TextView tvAllDatas;
    private Person person;
    private ImageView iv_touxiang;
    private TextView tv_username;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_num;
    private TextView user_add ;
    private TextView tv_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        person = (Person) getIntent().getSerializableExtra(KEY_PERSON_BSDATA_INFO);
        setContentView(R.layout.activity_get_bsdata);
        // initView must run before initData, which fills the views that initView looks up.
        // initCommunication must run before any click, since addBloodSugar uses the scanner it
        // creates.
        initView();
        initData();
        initCommunication();

        // Runtime permissions exist only from API 23. Only the location permissions not yet
        // granted are requested, and request code 5 ties the answer to the matching case in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

            if (!permissions.isEmpty()) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), 5);
            }
        }
    }

    private void initData() {
        // A missing extra leaves the header blank rather than failing.
        if (person != null) {
            ImageLoader.displayImage(person.getPicPath(), iv_touxiang, ImageLoader.getCommon(R.drawable.ic_head_default_patient));
            tv_username.setText(person.getPersonName());
            tv_sex.setText(person.getSex());
            tv_num.setText(person.getMobilephone());
            user_add.setText("住址: ");
            tv_address.setText(person.getAddress());
            tv_age.setText(AgeUtil.getAge(person.getDateOfBirth()) + "岁");
        }
    }

    private void initView() {
        setLeftImageButtonListener(finishActivity);
        setTitle("获取血糖数据");
        tvAllDatas = (TextView) findViewById(R.id.tvAllDatas);
        tvAllDatas.setOnClickListener(this);

        iv_touxiang = (ImageView) findViewById(R.id.iv_touxiang);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_num = (TextView) findViewById(R.id.tv_num);
        user_add = (TextView) findViewById(R.id.user_add);
        tv_address = (TextView) findViewById(R.id.tv_address);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAllDatas://全部数据
                addBloodSugar();
                break;
            default:

                break;
        }
    }

    private void initCommunication() {
        // The scanner is bound to this activity and the string it is given; the listener set below
        // is its only way to report back to this screen.
        mBlueToothScan = new BlueToothScan(getActivity(), "HL568");
        mBlueToothScan.setBTInfoListener(new BlueToothScan.IGetBTInfo() {
            @Override
            public void stop() {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), "扫描已停止");
            }

            @Override
            public void outOfTime() {
                hideProgressDialog();
                ToastFactory.showToast(getActivity(), "扫描设备超时，请打开设备重试");
            }

            // Passes the found device's info and the patient on under the keys BTInfo and
            // key_person_bsdatas_info, then finishes so Back does not return to the scan screen.
            @Override
            public void getBTInfo(BTInfo btInfo, BluetoothDevice bluetoothDevice) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), BSGetDatasActivity.class);
                intent.putExtra("BTInfo", btInfo);
                intent.putExtra("key_person_bsdatas_info", person);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * The dialog shown here is hidden again by stop, outOfTime or onPause.
     */
    private void addBloodSugar() {
        showProgressDialog("正在搜索设备");
        mBlueToothScan.startScan();
    }

    @Override
    protected void onPause() {
        // Stopping the scan here keeps it from running while the screen is hidden, including after
        // getBTInfo has finished this activity.
        super.onPause();
        hideProgressDialog();
        mBlueToothScan.stopScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 5:
                // Starts true and turns false on any denied entry. For example, fine granted but
                // coarse denied gives false, a toast and finish. If the request is interrupted,
                // both arrays are empty, the loop does nothing and the activity stays open.
                boolean getAllPermission = true;
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        System.out.println("Permissions --> Permission Granted: " + permissions[i]);
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        getAllPermission = false;
                        System.out.println("Permissions --> Permission Denied: " + permissions[i]);
                    }
                }
                if (!getAllPermission) {
                    ToastFactory.showToast(getActivity(),
                            "您未获取与蓝牙设备通讯的权限，请退出后重试");
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}

/*
 * Reads every glucose record that a Bluetooth LE meter stores, lists each one as it arrives, and
 * uploads them for one person. onCreate opens a GATT link to the address in the BTInfo extra. The
 * callback then runs a chain in which each step waits for the previous step's callback: discover
 * services, enable measurement notifications, enable record-access indications, and write the
 * request for all records. measured parses each notified measurement into a JSON reading and a
 * display row, added through mHandler. save posts each reading not yet uploaded and finishes the
 * screen once every reading has been accepted.
 */
package com.hk1949.doctor.followup.bloodsuger;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hk1949.doctor.R;
import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.device.BleProfile;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.model.Person;
import com.hk1949.doctor.network.http.url.BloodSugarUrl;
import com.hk1949.doctor.utils.DateUtil;
import com.hk1949.request.CommonJsonResponseListener;
import com.hk1949.request.JsonRequestProxy;
import com.hlmt.android.bt.BTInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * The readings a blood-sugar meter holds, for the person being followed up: the meter found by the
 * search (standard Bluetooth LE Glucose profile) is asked for all its records, each is listed as
 * it comes, and save sends them to the server.
 */
public class BSGetDatasActivity extends BaseActivity {
    private static final UUID SERVICE = BleProfile.uuid(0x1808);
    private static final UUID MEASUREMENT = BleProfile.uuid(0x2A18);
    private static final UUID RECORD_ACCESS = BleProfile.uuid(0x2A52);

    /**
     * readings and rows grow together, one entry per parsed record, so index i in each refers to
     * the same record.
     */
    private final List<JSONObject> readings = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    /**
     * Holds the very objects from readings that the server accepted; save skips them, so pressing
     * save after a failure resends only the rest.
     */
    private final List<JSONObject> uploaded = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Null when no BTInfo was passed; then nothing connects and onDestroy has nothing to close.
     */
    private BluetoothGatt gatt;
    private Person person;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bs_get_datas);
        setTitle("血糖数据");
        setLeftImageButtonListener(finishActivity);
        BTInfo btInfo = getIntent().getParcelableExtra("BTInfo");
        person = (Person) getIntent().getSerializableExtra("key_person_bsdatas_info");
        ((TextView) findViewById(R.id.tv_person)).setText(person == null ? "" : person.getPersonName());
        ((TextView) findViewById(R.id.tv_device)).setText(btInfo == null ? "" : btInfo.getDeviceName() + " " + btInfo.getDeviceAddress());
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.lv_datas)).setAdapter(adapter);
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        if (btInfo != null) {
            BluetoothDevice meter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()
                    .getRemoteDevice(btInfo.getDeviceAddress());
            // autoConnect false makes a single direct attempt. callback is a field set during
            // construction, so it already exists here.
            gatt = meter.connectGatt(this, false, callback);
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BleProfile.subscribe(g, SERVICE, MEASUREMENT, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        }

        // Reached twice: first for the measurement subscription, which then starts the
        // record-access one, and then for the record-access subscription, which sends the request.
        // Android GATT runs one request at a time, so the second descriptor write can only start
        // from the first one's callback.
        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (MEASUREMENT.equals(descriptor.getCharacteristic().getUuid())) {
                BleProfile.subscribe(g, SERVICE, RECORD_ACCESS, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                return;
            }
            // notified and indicated from now on: ask for all stored records
            BluetoothGattCharacteristic access = g.getService(SERVICE).getCharacteristic(RECORD_ACCESS);
            if (access != null) {
                // Records are requested only after both subscriptions, so none sent in reply is
                // missed.
                access.setValue(new byte[]{0x01, 0x01});
                g.writeCharacteristic(access);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            // Stored records come back as measurement notifications; other changes are ignored.
            if (MEASUREMENT.equals(characteristic.getUuid())) {
                measured(characteristic);
            }
        }
    };

    /** A record: its base time, then (when flagged) the time offset and the concentration. */
    private void measured(BluetoothGattCharacteristic c) {
        // Byte offsets: flags at 0 and a two-byte sequence number at 1, then the base time from 3:
        // year (two bytes), month, day, hour, minute, second.
        int flags = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        // Without the 0x02 flag the record has no concentration, so it is neither listed nor
        // uploaded.
        if ((flags & 0x02) == 0) {
            return;
        }
        Calendar time = Calendar.getInstance();
        // The meter counts months from 1 and Calendar counts from 0, hence the minus one.
        time.set(c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 3), c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 5) - 1,
                c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 6), c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 7),
                c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 8), c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 9));
        // Clearing milliseconds keeps measureDatetime at whole seconds, with nothing left over
        // from getInstance's current time.
        time.set(Calendar.MILLISECOND, 0);
        int offset = 10;
        if ((flags & 0x01) != 0) {
            // The offset is signed minutes added to the base time, so -60 moves it back an hour;
            // the concentration then starts two bytes later, at 12 instead of 10.
            time.add(Calendar.MINUTE, c.getIntValue(BluetoothGattCharacteristic.FORMAT_SINT16, offset));
            offset += 2;
        }
        float value = c.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset);
        // mol/L, or kg/L (1 mmol/L of glucose is 18 mg/dL)
        final double mmol = Math.round(((flags & 0x04) != 0 ? value * 1000 : value * 100000 / 18) * 10) / 10.0;
        final JSONObject reading = new JSONObject();
        try {
            // The reading carries the person's id from the intent extra, the value in mmol/L and
            // the time in milliseconds; it is later posted unchanged as one save request.
            reading.put("personIdNo", person.getPersonIdNo());
            reading.put("bloodGlucose", mmol);
            reading.put("measureDatetime", time.getTimeInMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String row = DateUtil.getFormatDate(time.getTimeInMillis(), "yyyy-MM-dd HH:mm") + "  " + mmol + " mmol/L";
        // This runs on a Bluetooth callback thread. The lists and the adapter are changed only
        // inside this posted run, which keeps rows and readings in step.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                readings.add(reading);
                rows.add(row);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void save() {
        // With nothing parsed yet, only a toast is shown and no request is sent.
        if (readings.isEmpty()) {
            ToastFactory.showToast(getActivity(), "没有血糖数据");
            return;
        }
        showProgressDialog("正在保存...");
        // One request per reading, all sent at once, so their replies can come in any order.
        for (final JSONObject reading : readings) {
            if (uploaded.contains(reading)) {
                continue;
            }
            JsonRequestProxy rqSave = new JsonRequestProxy(BloodSugarUrl.saveBloodSugar(mUserManager.getToken()));
            rqSave.setJsonResponseListener(new CommonJsonResponseListener(getActivity()) {
                @Override
                public void onResponseLocal(String data) {
                }

                @Override
                public void onResponseSuccess(String data) {
                    // When getSussessJSON gives null, the dialog is hidden and that reading stays
                    // out of uploaded.
                    if (getSussessJSON(data) == null) {
                        hideProgressDialog();
                        return;
                    }
                    // The guard keeps a reading from being counted twice.
                    if (!uploaded.contains(reading)) {
                        uploaded.add(reading);
                    }
                    // Finishing waits until uploaded matches readings in size; for example, three
                    // readings need three accepted replies.
                    if (uploaded.size() == readings.size()) {
                        hideProgressDialog();
                        ToastFactory.showToast(getActivity(), "保存成功");
                        finish();
                    }
                }
            });
            rqSave.post(reading);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gatt != null) {
            // Closing the GATT client ends the link to the meter when the screen goes away.
            gatt.close();
        }
    }
}

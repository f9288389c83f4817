/*
 * Finds a blood-pressure meter among the phone's bonded Bluetooth devices and, once connected,
 * turns each Blood Pressure Measurement the meter indicates into systolic, diastolic and pulse
 * integers for one measure listener. Control runs from scan to connect, which opens the GATT link.
 * The link's callback starts service discovery after connecting, subscribes to measurement
 * indications, and hands each changed measurement to measured. GATT callbacks arrive off the main
 * thread, so every listener call is posted to the main looper, and disconnect closes the link and
 * forgets it.
 */
package com.hk1949.doctor.followup.bloodpressure.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hk1949.doctor.device.BleProfile;

import java.util.UUID;

/**
 * A Bluetooth LE meter with the standard Blood Pressure profile: its measurements (characteristic
 * 0x2A35) are indicated to the phone. The meter is one of the paired devices, found by its name.
 */
public class BloodPressureBLEDevice extends BloodPressureDevice {
    private static final UUID SERVICE = BleProfile.uuid(0x1810);
    private static final UUID MEASUREMENT = BleProfile.uuid(0x2A35);

    private final BluetoothDevice device;
    /**
     * Listener calls are posted here so screens can update their views from them.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Set by connect and cleared by disconnect; null means no open link.
     */
    private BluetoothGatt gatt;
    /**
     * Read when each posted measurement runs, not when it was parsed, so clearing it also drops
     * measurements still waiting in the queue.
     */
    private OnMeasureListener measureListener;

    private BloodPressureBLEDevice(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * Looks among the paired devices for a meter (a name with "BP" or "血压").
     */
    public static void scan(final OnScanBloodPressureDeviceListener listener) throws BluetoothNotEnableException {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A phone without Bluetooth has no default adapter (null); both that case and a
        // switched-off adapter end the search with the exception, before any listener call.
        if (adapter == null || !adapter.isEnabled()) {
            throw new BluetoothNotEnableException();
        }
        BloodPressureBLEDevice found = null;
        // Only the first bonded device whose name matches is used; with no match, or no bonded
        // devices, the listener gets null. The name is upper-cased only for the "BP" test, so
        // "bp-01" matches too, while "血压" is matched as written.
        for (BluetoothDevice bonded : adapter.getBondedDevices()) {
            String name = bonded.getName();
            if (name != null && (name.toUpperCase().contains("BP") || name.contains("血压"))) {
                found = new BloodPressureBLEDevice(bonded);
                break;
            }
        }
        // the result comes later on the main thread, as a scan's does (callers finish their click first)
        final BloodPressureBLEDevice result = found;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onScanDevice(result);
            }
        });
    }

    @Override
    public void connect(Context context, final OnDeviceStatusListener listener) {
        gatt = device.connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, final int newState) {
                // Discovery starts as soon as the link is up; the subscription follows in
                // onServicesDiscovered.
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // States other than connected and disconnected, such as connecting, reach
                        // the listener as nothing.
                        if (newState == BluetoothProfile.STATE_CONNECTED) {
                            listener.onConnect();
                        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                            listener.onDisconnect();
                        }
                    }
                });
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                BleProfile.subscribe(g, SERVICE, MEASUREMENT, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
                // Other characteristics that change are ignored.
                if (MEASUREMENT.equals(characteristic.getUuid())) {
                    measured(characteristic);
                }
            }
        });
    }

    /** The profile's SFLOAT fields: systolic, diastolic, mean; the pulse follows when flagged. */
    private void measured(BluetoothGattCharacteristic c) {
        // Offsets count bytes of the value: flags at 0, then each SFLOAT takes two bytes, so
        // systolic is at 1 and diastolic at 3.
        int flags = c.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        // Math.round turns the float into an int, so 119.6 becomes 120.
        final int sbp = Math.round(c.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 1));
        final int dbp = Math.round(c.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, 3));
        // The three SFLOATs end at byte 7; a set 0x02 flag means a 7-byte time stamp comes next.
        // With flags 0x04 the pulse is read at 7, and with 0x06 it is read at 14.
        int offset = 7 + ((flags & 0x02) != 0 ? 7 : 0);
        // Without the 0x04 flag there is no pulse field, and 0 is reported.
        final int pulse = (flags & 0x04) != 0 ? Math.round(c.getFloatValue(BluetoothGattCharacteristic.FORMAT_SFLOAT, offset)) : 0;
        main.post(new Runnable() {
            @Override
            public void run() {
                // A measurement that arrives while no screen listens is dropped.
                if (measureListener != null) {
                    measureListener.onMeasure(sbp, dbp, pulse);
                }
            }
        });
    }

    @Override
    public void setOnMeasureListener(OnMeasureListener listener) {
        measureListener = listener;
    }

    @Override
    public void disconnect() {
        // Calling this twice, or before connect, does nothing, because gatt is null then.
        if (gatt != null) {
            gatt.disconnect();
            // close releases the GATT client once disconnect has asked the link to drop.
            gatt.close();
            gatt = null;
        }
    }
}

package com.hk1949.doctor.device;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * The standard Bluetooth LE profiles the meters speak: their short ids, and turning on a
 * characteristic's notifications or indications.
 */
public final class BleProfile {
    private static final UUID CLIENT_CONFIG = uuid(0x2902);

    private BleProfile() {
    }

    public static UUID uuid(int shortId) {
        return UUID.fromString(String.format("%08X-0000-1000-8000-00805F9B34FB", shortId));
    }

    /**
     * Turns on the characteristic's notifications or indications (the descriptor value given) when
     * the device has it.
     */
    public static void subscribe(BluetoothGatt gatt, UUID service, UUID characteristic, byte[] mode) {
        BluetoothGattService found = gatt.getService(service);
        BluetoothGattCharacteristic c = found == null ? null : found.getCharacteristic(characteristic);
        if (c != null) {
            gatt.setCharacteristicNotification(c, true);
            BluetoothGattDescriptor config = c.getDescriptor(CLIENT_CONFIG);
            if (config != null) {
                config.setValue(mode);
                gatt.writeDescriptor(config);
            }
        }
    }
}

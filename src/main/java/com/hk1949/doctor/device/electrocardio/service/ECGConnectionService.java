/*
 * Runs one Bluetooth connection to an ECG device for as long as the service lives. onCreate builds
 * the connection and its callback, and onStartCommand connects to the device passed in the start
 * intent. Clients bind to get the service object, then register listeners and call startMeasure,
 * startRecord and stopMeasure. Connection success, failure and a broken socket go out as EventBus
 * events, while received bytes and analysis results go to the registered data listener.
 */
package com.hk1949.doctor.device.electrocardio.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.hk1949.anycare.device.electrocardio.data.ECGJNIData;
import com.hk1949.doctor.device.electrocardio.bl.ECGBluetoothConnection;
import com.hk1949.doctor.event.EventECGConnctionSuccess;
import com.hk1949.doctor.event.EventECGConnectionFailed;
import com.hk1949.doctor.event.EventECGSocketBroken;
import com.hk1949.doctor.utils.Logger;

import org.greenrobot.eventbus.EventBus;

public class ECGConnectionService extends Service {
    private final static String TAG = ECGConnectionService.class.getSimpleName();
    ECGConnectionBinder mECGConnectionBinder = new ECGConnectionBinder();
    ECGBluetoothConnection mECGBluetoothConnection;
    BluetoothDevice mDevice;


    private int connectionState;


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e(TAG, "onDestroy , close connection");
        // Closing here ends the Bluetooth link whenever the service is destroyed, including after
        // stopSelf on a broken socket.
        mECGBluetoothConnection.close();
    }

    public void startRecord() {
        mECGBluetoothConnection.startRecord();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mECGBluetoothConnection = new ECGBluetoothConnection(this);
        // Connection state changes are broadcast on the EventBus to any subscriber, while data and
        // analysis results go only to the listener a client has registered. The null checks mean
        // anything arriving with no listener set is dropped.
        mECGBluetoothConnection.setECGBlueToothCallBack(new ECGBluetoothConnection.ECGBlueToothCallBack() {
            @Override
            public void onStartOrStop() {
                if (mOnMeaureStartOrStopListener != null) {
                    mOnMeaureStartOrStopListener.onStart();
                    mOnMeaureStartOrStopListener.onStop();
                }
            }

            @Override
            public void onReceiveData(byte[] data) {
                if (mOnRecordECGDataListener != null) {
                    mOnRecordECGDataListener.onReceiveData(data);
                }
            }

            @Override
            public void onSocketBroken() {
                EventBus.getDefault().post(new EventECGSocketBroken());
                // Stopping the service leads to onDestroy, which closes the connection.
                stopSelf();
            }

            @Override
            public void onConnectionSuccess() {
                EventBus.getDefault().post(new EventECGConnctionSuccess());
            }

            @Override
            public void onConnectionFailed() {
                EventBus.getDefault().post(new EventECGConnectionFailed());
            }

            @Override
            public void onAnylysisData(ECGJNIData data) {
                if (mOnRecordECGDataListener != null) {
                    mOnRecordECGDataListener.onAnylysisData(data);
                }
            }
        });

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The caller must put the target BluetoothDevice under the "device" extra.
        // START_NOT_STICKY keeps the system from recreating the killed service with a null intent.
        mDevice = intent.getParcelableExtra("device");
        connectionState = BluetoothProfile.STATE_DISCONNECTED;
        mECGBluetoothConnection.connect(mDevice);
        return START_NOT_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return mECGConnectionBinder;
    }


    public byte[] getCachedData() {
        return mECGBluetoothConnection.getCachedData();
    }

    /**
     * mode picks one of the fixed command frames from getCommand; this only sends the frame and
     * does not call startRecord.
     */
    public void startMeasure(int mode) {
        mECGBluetoothConnection.sendMessage(getCommand(mode));
        Logger.e("测量开始");
    }

    /**
     * Stops recording on the connection first, then sends a fixed six-byte stop frame to the
     * device.
     */
    public void stopMeasure() {
        mECGBluetoothConnection.stopRecord();
        byte[] stop = new byte[]{(byte) 0xF0, (byte) 0x81, (byte) 0x82, 0x70, 0x00, (byte) 0x8F};
        mECGBluetoothConnection.sendMessage(stop);
        Logger.e("已发出停止测量指令");
    }

    private byte[] getCommand(int mode) {
        byte[] command = null;
        // Modes 0 to 3 each map to a fixed seven-byte frame that differs only in its last two
        // bytes; any other mode leaves the result null.
        switch (mode) {
            case 0:
                command = new byte[]{(byte) 0xF0, (byte) 0x81, (byte) 0x82, 0x71, 0x01, 0x03, (byte) 0x8A};
                break;
            case 1:
                command = new byte[]{(byte) 0xF0, (byte) 0x81, (byte) 0x82, 0x71, 0x01, 0x02, (byte) 0x8B};
                break;
            case 2:
                command = new byte[]{(byte) 0xF0, (byte) 0x81, (byte) 0x82, 0x71, 0x01, 0x01, (byte) 0x8C};
                break;
            case 3:
                command = new byte[]{(byte) 0xF0, (byte) 0x81, (byte) 0x82, 0x71, 0x01, 0x00, (byte) 0x8D};
                break;
        }
        return command;
    }

    /**
     * 测量开始或停止时的回调
     */
    OnMeaureStartOrStopListener mOnMeaureStartOrStopListener;

    /**
     * A new listener replaces the previous one; passing null silences these callbacks.
     */
    public void setOnMeaureStartOrStopListener(OnMeaureStartOrStopListener l) {
        mOnMeaureStartOrStopListener = l;
    }

    public interface OnMeaureStartOrStopListener {
        void onStart();

        void onStop();
    }

    /**
     * Receives raw bytes and analysis results forwarded from the connection; only one listener is
     * held at a time.
     */
    OnRecordECGDataListener mOnRecordECGDataListener;

    public void setOnRecordECGDataListener(OnRecordECGDataListener l) {
        mOnRecordECGDataListener = l;
    }

    public interface OnRecordECGDataListener {

        void onReceiveData(byte[] data);

        void onAnylysisData(ECGJNIData data);
    }


    /**
     * A bound client calls getService on this binder to reach the running instance directly, which
     * requires the client to be in the same process.
     */
    public class ECGConnectionBinder extends Binder {
        public ECGConnectionService getService() {
            return ECGConnectionService.this;
        }
    }
}

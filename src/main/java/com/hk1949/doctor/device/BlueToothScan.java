/*
 * Scans for a Bluetooth LE device whose name contains, or is contained in, a given name, for up to
 * ten seconds, and reports through an IGetBTInfo listener. startScan posts a timeout to the
 * Handler and starts the legacy LE scan. On the first match, the scan callback sets the find flag
 * and posts to the Handler a stop plus a BTInfo built from the device's address and name. The
 * timeout reports outOfTime, while an explicit stop reports stop only if nothing was found during
 * an active scan. Nothing in this class clears the find flag, so one instance reports at most one
 * device unless the flag is reset from outside.
 */
package com.hk1949.doctor.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.hk1949.doctor.base.BaseActivity;
import com.hk1949.doctor.factory.ToastFactory;
import com.hk1949.doctor.utils.Logger;
import com.hlmt.android.bt.BTInfo;

import java.util.concurrent.atomic.AtomicBoolean;

@SuppressLint("NewApi") public class BlueToothScan {
	private BluetoothAdapter mBluetoothAdapter;
	/**
	 * Timeout in milliseconds: 10000 is ten seconds.
	 */
	private static final long SCAN_PERIOD = 10000;
	private String mDeviceName;
	private boolean mScanning = false;
	BaseActivity mContext;
	/**
	 * A Handler built with no Looper binds to the constructing thread's Looper, so the object must
	 * be created on a thread that has one, such as the main thread.
	 */
	private Handler mHandler = new Handler();

	/**
	 * Clears mScanning before stopping, so no stop() report follows a timeout. The listener gets
	 * outOfTime instead.
	 */
	private Runnable timeOut = new Runnable() {

		@Override
		public void run() {
			mScanning = false;
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			if (null != getBTInfoListener) {
				getBTInfoListener.outOfTime();
			}
		}
	};

	/**
	 * Set inside the scan callback before the stop is posted, so callbacks arriving before the
	 * posted stop runs skip matching.
	 */
	public AtomicBoolean find = new AtomicBoolean(false);

	/**
	 * If LE is unsupported, the API level is below 18, or there is no adapter, a toast is shown
	 * and the activity finished. With no adapter, startScan later returns at once.
	 */
	public BlueToothScan(BaseActivity context, String deviceName) {
		mContext = context;
		mDeviceName = deviceName;

		if (!context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			ToastFactory.showToast(context, "非常抱歉，您的手机不支持蓝牙BLE");
			context.finish();
		}

		final BluetoothManager bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			mBluetoothAdapter = bluetoothManager.getAdapter();
			if (mBluetoothAdapter == null) {
				ToastFactory.showToast(context, "非常抱歉，您的手机不支持蓝牙BLE");
				context.finish();
			}
		} else {
			ToastFactory.showToast(context, "非常抱歉，您的手机不支持蓝牙BLE");
			context.finish();

		}

	}

	public void startScan() {
		if (mBluetoothAdapter == null) {
			return;
		}
		// Asks the user to enable Bluetooth with request code 1, but scanning starts immediately
		// without waiting for the result.
		if (!mBluetoothAdapter.isEnabled()) {
			if (!mBluetoothAdapter.isEnabled()) {
				Intent enableBtIntent = new Intent(
						BluetoothAdapter.ACTION_REQUEST_ENABLE);
				mContext.startActivityForResult(enableBtIntent, 1);
			}
		}
		scanLeDevice(true);
	}

	/**
	 * 扫描蓝牙设备
	 */
	private void scanLeDevice(final boolean enable) {
		if (enable) {
			// Stops scanning after a pre-defined scan period.
			mHandler.postDelayed(timeOut, SCAN_PERIOD);
			mScanning = true;
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		} else {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
			// Reports stop only for an active scan without a match. A stop after a timeout or
			// after a found device stays silent.
			if (getBTInfoListener != null && !find.get() && mScanning) {
				getBTInfoListener.stop();
			}
			mHandler.removeCallbacks(timeOut);
			mScanning = false;
		}

	}

	/**
	 * 停止扫描
	 */
	public void stopScan() {
		this.scanLeDevice(false);
	}

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, int rssi,
				byte[] scanRecord) {
			if (device != null && !TextUtils.isEmpty(device.getName())) {
            	Logger.e("blscan","找到设备 "+device.getName());
				if (!find.get()) {

					// Matching is case-sensitive substring in either direction. For example, a
					// target of "BP-Meter" matches a device named "BP" and one named
					// "BP-Meter-01".
					if (mDeviceName.contains(device.getName())
							|| device.getName().contains(mDeviceName)) {
						find.set(true);

						// Posting moves stopping the scan and calling the listener onto the
						// Handler's thread.
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								stopScan();
								mHandler.removeCallbacks(timeOut);

                                BTInfo aBTInfo = new BTInfo();
								aBTInfo.setDeviceAddress(device.getAddress());
								aBTInfo.setDeviceName(device.getName());
								// The device is reported with type 2 and the address and name seen
								// in this callback.
								aBTInfo.setType(2);
                                     Log.e("BlueTooth", "deviceName ="+aBTInfo.getDeviceName()+",deviceAddress="+aBTInfo.getDeviceAddress());
								if (null != getBTInfoListener) {
									getBTInfoListener.getBTInfo(aBTInfo,device);
								}
							}
						});

					}

				}else{
            		Logger.e("已找到设备 扫描无效");
				}
			}
		}
	};

	public interface IGetBTInfo {
		void getBTInfo(BTInfo bt,BluetoothDevice device);

		void outOfTime();

		void stop();
	}

	/**
	 * Checked for null before every call, so it may be left unset or assigned at any time.
	 */
	IGetBTInfo getBTInfoListener;

	public void setBTInfoListener(IGetBTInfo getBTInfo) {
		getBTInfoListener = getBTInfo;
	}
}

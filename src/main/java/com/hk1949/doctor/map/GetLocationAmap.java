/*
 * Gets the device location through the AMap location client, with a ten-minute cache that all
 * instances share through static fields. startLocating notifies onStart, then either replays the
 * cached fix or starts the client and posts a three-second timeout on the Handler. The client
 * callback cancels that timeout and stops locating. A fix counts only with error code 0 and a
 * non-empty city. The result goes to onSuccess or onFailed on the listener given to
 * setOnGetLocation, which must be set before startLocating or onStart is missed.
 */
package com.hk1949.doctor.map;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hk1949.doctor.utils.Logger;

import java.util.Date;

/***
 * 使用高德地图获取所在位置的类
 */
public class GetLocationAmap {
    //locate permission
    public static final String[] permissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE};
    /**
     * Static, so a fix found by one instance is reused by every other instance within ten minutes.
     */
    private static AMapLocation locatedAMapLocation;
    private static long last_locate_time;
    OnGetLocation mOnGetLocation;
    Context mContext;
    /**
     * new Handler() binds to the constructing thread's Looper, so the constructor needs a thread
     * that has one, such as the main thread; the timeout runs on that thread.
     */
    private Handler mHandler = new Handler();
    //声明AMapLocationClient类对象
    public AMapLocationClient mLocationClient = null;
    //声明定位回调监听器
    public AMapLocationListener mLocationListener;
    /**
     * Timeout path: runs three seconds after startLocating unless a location callback removes it
     * first, then reports failure.
     */
    private Runnable stopLocating = new Runnable() {
        @Override
        public void run() {
            stopLocating();
            if (mOnGetLocation != null) {
                mOnGetLocation.onFailed();
            }
        }
    };

    public GetLocationAmap(Context context) {
        mContext = context;
        initAmap();
    }

    /**
     * 初始化定位
     */
    private void initAmap() {
        //初始化定位
        mLocationClient = new AMapLocationClient(mContext.getApplicationContext());
        //声明定位回调监听器
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                // Removing the timeout first keeps it from reporting onFailed after this result
                // has already been delivered.
                mHandler.removeCallbacks(stopLocating);
                // With interval mode the client would keep reporting every 3000 ms, so stopping
                // here turns each start into a single result.
                stopLocating();
                if (amapLocation != null) {
                    //解析定位结果
                    if (amapLocation.getErrorCode() == 0 && !TextUtils.isEmpty(amapLocation.getCity())) {
                        locatedAMapLocation = amapLocation;
                        last_locate_time = System.currentTimeMillis();
                        if (mOnGetLocation != null) {
                            mOnGetLocation.onSuccess(amapLocation);
                        }
                    } else {
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                        if (mOnGetLocation != null) {
                            mOnGetLocation.onFailed();
                        }
                    }
                } else {
                    if (mOnGetLocation != null) {
                        mOnGetLocation.onFailed();
                    }
                }
            }
        };
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(3000);
        mLocationClient.setLocationOption(mLocationOption);
    }

    private void stopLocating() {
        mLocationClient.stopLocation();
    }

    /***
     * start a location
     */
    public void startLocating() {
        if (mOnGetLocation != null) {
            mOnGetLocation.onStart();
        }
        // Example: a fix cached at time t is replayed for any call up to t + 600000 ms inclusive;
        // later calls start the client again.
        if (locatedAMapLocation != null && (System.currentTimeMillis() - last_locate_time) <= 10 * 60 * 1000) {
            Logger.e("locate", "上次定位时间 " + new Date(last_locate_time).toString() + " 未超时");
            if (mOnGetLocation != null) {
                mOnGetLocation.onSuccess(locatedAMapLocation);
            }
            return;
        }
        // The timeout is posted only on this path, because the cache path has already delivered
        // its result.
        mLocationClient.startLocation();
        mHandler.postDelayed(stopLocating, 3 * 1000);
    }

    /**
     * 设置定位成功或失败的回调
     *
     * @param listener 　onLocation...
     */
    public void setOnGetLocation(OnGetLocation listener) {
        mOnGetLocation = listener;
    }

    public interface OnGetLocation {
        void onStart();

        void onSuccess(AMapLocation location);

        void onFailed();
    }
}

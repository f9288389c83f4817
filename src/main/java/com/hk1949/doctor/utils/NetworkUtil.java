/*
 * Reports whether the device has a usable Wi‑Fi or mobile network, and switches those radios on or
 * off. One shared instance is built on the first getInstance call and keeps the
 * ConnectivityManager and WifiManager taken from that first context; hasNetwork and
 * getNetworkState both work through it. getNetworkState calls isNetworkAvailable first and calls
 * isNetworkConnected only when that returns true, so Connected needs both checks to pass.
 * setMobileNetwork reaches a ConnectivityManager method by reflection, while setWifi calls
 * WifiManager directly.
 */
package com.hk1949.doctor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

public final class NetworkUtil {
    
    /**
     * 用于调试的TAG
     */
    private static final String TAG = "NetworkManager";

    /**
     * 网络状态
     */
    public enum NETWORK_STATE {
        /**
         * The ids 100, 101 and 102 are only exposed through getId; the state checks in this class
         * compare enum constants, not ids.
         */
        UnAvailable(100), UnConnect(101), Connected(102);

        private int mId;
        
        NETWORK_STATE(int id) {
            mId = id;
        }
        
        public int getId() {
            return mId;
        }
    }

    /**
     * 对象实例
     */
    private static NetworkUtil mNetworkManager = null;

    /**
     * 连接服务
     */
    private ConnectivityManager mConnectivityManager = null;

    /**
     * 无线上网服务
     */
    private WifiManager mWifiManager = null;

    /**
     * 上下文
     */
    private Context mContext = null;

    /**
     * 私有实例构造函数
     * 
     * @param context
     *            构造实体
     */
    private NetworkUtil(Context context) {
        // The first caller's context is kept for the life of the singleton, and it backs every
        // later query.
        mContext = context;
        // 获取通信链路管理类
        mConnectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取无限上网管理类
        mWifiManager = (WifiManager) mContext
                .getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * True only for Connected. UnConnect (a network is available but neither Wi‑Fi nor mobile is
     * connected) gives false, and so does UnAvailable.
     */
    public static boolean hasNetwork(Context context){
        NetworkUtil networkUtil = getInstance(context);
        return networkUtil.getNetworkState() == NetworkUtil.NETWORK_STATE.Connected;
    }
    /**
     * 单例模式
     * 
     * @param context
     *            上下文
     * @return 单例
     */
    public static synchronized NetworkUtil getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null!");
        }
        // Only the first call creates the instance. On later calls the context is checked for null
        // and then ignored.
        if (mNetworkManager == null) {
            mNetworkManager = new NetworkUtil(context);
        }
        return mNetworkManager;
    }

    /**
     * 网络状态
     * 
     * @return 网络状态ID
     */
    public NETWORK_STATE getNetworkState() {
        // 设定默认网络为不可用状态
        NETWORK_STATE mNetworkState = NETWORK_STATE.UnAvailable;

        // 检查网络可用状态
        if (isNetworkAvailable()) {
            // 检查网络连接状态
            if (isNetworkConnected()) {
                // 修改网络为已连接状态
                mNetworkState = NETWORK_STATE.Connected;
            } else {
                // 改变默认值，为可用不可连接状态
                mNetworkState = NETWORK_STATE.UnConnect;
            }
        }

        return mNetworkState;
    }

    /**
     * 检查网络是否可用
     * 
     * @return true-可用 false-不可用
     */
    private boolean isNetworkAvailable() {
        boolean isSuccess = false;

        // Wi‑Fi is checked before mobile, and either one being available is enough. A null
        // NetworkInfo counts as unavailable.
        NetworkInfo mWifiInfo = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobileInfo = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // 判断是否有可用无线网络
        if ((mWifiInfo != null) && (mWifiInfo.isAvailable())) {
            isSuccess = true;
        } else {
            // 判断是否有可以移动网络
            if ((mMobileInfo != null) && (mMobileInfo.isAvailable())) {
                isSuccess = true;
            }
        }

        return isSuccess;
    }

    /**
     * 检查网络是否已连接
     * 
     * @return true-已连接 false-未连接
     */
    private boolean isNetworkConnected() {
        boolean isSuccess = false;

        // The NetworkInfo objects are fetched again here rather than shared with
        // isNetworkAvailable, so the two checks can see different moments of the network state.
        NetworkInfo mWifiInfo = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mMobileInfo = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // 判断是否有可用无限网络
        if ((mWifiInfo != null) && (mWifiInfo.isConnected())) {
            isSuccess = true;
        } else {
            // 判断移动网络是否连接
            if ((mMobileInfo != null) && (mMobileInfo.isConnected())) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * 设置移动网络
     * 
     * @param status
     *            值 TRUE 激活 FALSE 禁用
     */
    public void setMobileNetwork(boolean status) {
        Class<?> cmClass = mConnectivityManager.getClass();
        Class<?>[] argClass = new Class[1];
        argClass[0] = boolean.class;

        Method mMethod;
        try {
            // getMethod finds only a public method named setMobileDataEnabled that takes one
            // boolean. If it is missing or the call throws, the exception is printed and
            // swallowed, so the caller gets no sign of failure.
            mMethod = cmClass.getMethod("setMobileDataEnabled", argClass);
            mMethod.invoke(mConnectivityManager, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置无线网络
     * 
     * @param status
     *            值
     */
    public void setWifi(boolean status) {
        mWifiManager.setWifiEnabled(status);
    }

}

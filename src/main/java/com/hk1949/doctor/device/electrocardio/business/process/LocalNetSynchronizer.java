/*
 * Defines a template for two-way sync between local storage and a server for one person.
 * localNetSynchronize first asks the subclass for the newest local modify time and fetches server
 * changes after it. It then merges those changes locally, collects unsynced local records and
 * pushes them. Results come back through listener callbacks, which run the mark-synced and success
 * or failure hooks. The in-progress flag set at the start is cleared only by finish(), which
 * subclasses must call themselves.
 */
package com.hk1949.doctor.device.electrocardio.business.process;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.hk1949.doctor.device.electrocardio.business.response.OnDeviceDataSaveBatchedListener;
import com.hk1949.doctor.device.electrocardio.business.response.OnGetDeviceDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply every step as an abstract method, and the final localNetSynchronize fixes the
 * order in which they run.
 */
public abstract class LocalNetSynchronizer<T> {
    protected static final String TAG = "LocalNetSynchronizer";

    /**
     *
     * 同步功能：保证本地数据和网络数据一致
     *
     * 过程：
     *      先同步服务器数据到本地
     *      再把客户端未同步的数据发送到服务端
     *
     * 冲突：
     *      本地和网络有相同的数据但内容不同时，以修改时间最新的为准
     *
     * */

    public final void localNetSynchronize(final Context context, final String token, final int personIdNo) {

        Log.e(TAG, "------------启动同步功能------------");
        // A second call made while a sync is running returns here without doing anything. This
        // class never clears the flag itself.
        if (isInSync()) {
            Log.e(TAG, "正在同步中...");
            return;
        }
        setInSync(true);

        Log.e(TAG, "getLastModifiedSyncTime");
        long lastSyncModifyTime = getLastModifiedSyncTime(context, personIdNo);
        final List<T> remotes = new ArrayList<>();
        Log.e(TAG, "getAllNotSyncDataFromRemote");
        // Adding 1 asks for changes strictly after the newest local one. If there is no local
        // data, 0 becomes 1.
        getAllNotSyncDataFromRemote(context, token, personIdNo, (lastSyncModifyTime + 1), new OnGetDeviceDataListener<T>() {
            @Override
            public void onGetDeviceDataSuccess(@NonNull List<T> recordList) {
                Log.e(TAG, "onGetDeviceDataSuccess");
                remotes.addAll(recordList);

                // Server data is merged before unsynced local records are read, so the push works
                // on the database as it stands after the pull.
                syncNetToLocal(context, personIdNo, remotes);

                List<T> notSyncLocals = getAllNotSyncDataFromLocal(context, personIdNo);
                // A null result is replaced with an empty list, so syncLocalToNet always receives
                // a list.
                final List<T> locals = notSyncLocals != null ? notSyncLocals : new ArrayList<T>();
                Log.e(TAG, "本地未同步数据量：" + locals.size());
                Log.e(TAG, "syncLocalToNet");
                // The ECG subclass calls this listener once per record. Each success therefore
                // repeats the steps below over the full local list.
                syncLocalToNet(context, token, locals, new OnDeviceDataSaveBatchedListener<T>() {
                    @Override
                    public void onDeviceDataSaveBatchedSuccess(@NonNull List<T> newInsertDatas) {
                        Log.e(TAG, "onDeviceDataSaveBatchedSuccess");

                        Log.e(TAG, "insertNewDataToLocal");
                        // First server-returned data is stored, then local records are marked
                        // synced, and only then does the success hook run.
                        insertNewDataToLocal(context, newInsertDatas, personIdNo);

                        Log.e(TAG, "setSyncForAlreadySyncData");
                        setSyncForAlreadySyncData(context, locals);

                        Log.e(TAG, "onSyncSuccess");
                        onSyncSuccess(context);
                    }

                    @Override
                    public void onDeviceDataSaveBatchedFail(Exception exception) {
                        Log.e(TAG, "onDeviceDataSaveBatchedFail");

                        Log.e(TAG, "onSyncFail");
                        // On failure the local records are not marked synced, so their sync flag
                        // stays as it was. The hook still runs, which lets the subclass count the
                        // job as finished.
                        LocalNetSynchronizer.this.onSyncFail(context);
                        Log.e(TAG, "device data save batched fail : " + exception.getMessage());
                    }
                });
            }

            @Override
            public void onGetDeviceDataFail(Exception exception) {
                Log.e(TAG, "onGetDeviceDataFail");

                Log.e(TAG, "onSyncFail");
                // A failed fetch skips both the merge and the push, and goes straight to the
                // failure hook.
                LocalNetSynchronizer.this.onSyncFail(context);
                Log.e(TAG, "device data sychronize fail : " + exception.getMessage());
            }
        });
    }

    /*
    * 是否正在同步 如果已经在同步过程中则不应该继续
    * */
    protected abstract boolean isInSync();

    /*
    * 设置同步状态 默认是因为正在同步才设置的true 完了之后一定要变回false 或是因为同步失败或是因为同步成功  */
    protected abstract void setInSync(boolean sync);

    /*
    * 获取最新一条同步数据的最后修改时间
    * */
    protected abstract long getLastModifiedSyncTime(Context context, int personIdNo);

    /*
    * 从服务器中获取未同步的数据 根据上次同步时间modifyTime来请求返回的数据
    * */
    protected abstract void getAllNotSyncDataFromRemote(Context context, String token, int personIdNo, long modifyTime, OnGetDeviceDataListener listener);

    /*
    * 把每一条网络数据同步到本地
    * */
    protected abstract void syncNetToLocal(Context context, int personIdNo, List<T> recordList);

    /*
    * 从本地获取未同步的数据 -> 然后上传到服务器
    * */
    @Nullable
    protected abstract List<T> getAllNotSyncDataFromLocal(Context context, int personIdNo);

    /*
    * 把每一条本地数据保存到网络
    * */
    protected abstract void syncLocalToNet(Context context, String token, List<T> recordList, OnDeviceDataSaveBatchedListener listener);

    /*
    * 把新插入的数据保存到本地
    * */
    protected abstract void insertNewDataToLocal(Context context, List<T> newInsertDatas, int personIdNo);

    /*
    * 设置本地数据同步状态为已同步
    * */
    protected abstract void setSyncForAlreadySyncData(Context context, List<T> notSyncLocals);

    /*
    * 当同步成功之后需要发送一个广播去通知已经同步成功 */
    protected abstract void onSyncSuccess(Context context);

    /*
    * 当同步失败之后发送一个失败广播通知  */
    protected abstract void onSyncFail(Context context);

    /*
    * 同步完成
    * */
    protected void finish() {
        // Subclasses call this once all their work is done. Without it, isInSync stays true and
        // every later sync returns early.
        Log.e(TAG, "finish sync");
        setInSync(false);
    }
}

/*
 * Synchronizes ECG measurement records between the local database and the server, filling in the
 * steps that the generic pull-then-push flow in LocalNetSynchronizer calls. Server records changed
 * since the newest local modify time are merged into the database by comparing modify times. After
 * that, each unsynced local record has its raw data file uploaded to cloud storage, if it has one,
 * and is then saved to the server one record at a time. A counter of outstanding records makes
 * sure the result broadcast and finish() happen only once, after the last record completes.
 */
package com.hk1949.doctor.device.electrocardio.business.process;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.hk1949.baselib.file.FileStorage;
import com.hk1949.doctor.alioss.AliUploader;
import com.hk1949.doctor.device.electrocardio.business.request.EcgDataRequester;
import com.hk1949.doctor.device.electrocardio.business.response.OnDeviceDataSaveBatchedListener;
import com.hk1949.doctor.device.electrocardio.business.response.OnEcgSaveBatchedListener;
import com.hk1949.doctor.device.electrocardio.business.response.OnGetDeviceDataListener;
import com.hk1949.doctor.device.electrocardio.business.response.OnQueryEcgMeasureRecordListener;
import com.hk1949.doctor.device.electrocardio.data.db.EcgDBStorage;
import com.hk1949.doctor.device.electrocardio.data.file.EcgFileHelper;
import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;
import com.hk1949.doctor.utils.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The inSync flag is static, so every instance of this class shares one in-progress state, while
 * the job counter belongs to each instance.
 */
public class EcgLocalNetSynchronizer extends LocalNetSynchronizer<EcgMeasureRecord> {
    private static final String TAG = "EcgSync";

    /**
     * These action strings are sent through LocalBroadcastManager when a sync ends, one for
     * success and one for failure.
     */
    public static final String ACTION_SYNC_BP_SUCCESS = "EcgLocalNetSynchronizer.ACTION_SYNC_ECG_SUCCESS";
    public static final String ACTION_SYNC_BP_FAIL = "EcgLocalNetSynchronizer.ACTION_SYNC_ECG_FAIL";

    //设置成同步状态
    private static AtomicBoolean inSync = new AtomicBoolean(false);
    /**
     * Counts the per-record upload/save jobs still outstanding. It is reset in syncLocalToNet, and
     * checkFinish decrements it.
     */
    private AtomicInteger jobNum = new AtomicInteger(1);

    /**
     * Runs after each successful save callback. It sets sync=1 on every record in the list and
     * writes it back; a failed update is only logged, with no retry.
     */
    @Override
    protected void setSyncForAlreadySyncData(Context context, List<EcgMeasureRecord> notSyncLocals) {
        for (int i = 0; i < notSyncLocals.size(); i++) {
            //更新本地数据 同步状态
            notSyncLocals.get(i).setSync(1);
            if (EcgDBStorage.updateMeasureRecord(context, notSyncLocals.get(i))) {
                Log.e(TAG, "本地数据同步成功：" + notSyncLocals.get(i).getEcgId());
            } else {
                Log.e(TAG, "本地数据同步失败：" + notSyncLocals.get(i).getEcgId());
            }
        }
    }

    /**
     * Records the server returns after a save are not written back here. Local rows are marked
     * synced by setSyncForAlreadySyncData instead.
     */
    @Override
    protected void insertNewDataToLocal(Context context, List<EcgMeasureRecord> newInsertDatas, int personIdNo) {
        //nothing to do here
    }

    @Override
    protected long getLastModifiedSyncTime(Context context, int personIdNo) {
        EcgMeasureRecord record = EcgDBStorage.getLastModifiedSyncData(context, personIdNo);
        long time;
        if (record == null) {
            time = 0;
        } else {
            time = record.getModifyDatetime();
        }
        // Prints "null" when time is 0, which also keeps record.getEcgId() from being called on a
        // null record.
        Log.e(TAG, "getLastModifiedSyncTime , time : " + (time == 0 ? "null" : record.getEcgId() + " -> " + DateUtil.getFormatDate(time, "yyyy-MM-dd HH:mm:ss")));
        return (time);
    }

    /**
     * Adapts the ECG-specific query callback to the generic listener the base flow waits on.
     */
    @Override
    protected void getAllNotSyncDataFromRemote(Context context, String token, int personIdNo, long modifyTime, final OnGetDeviceDataListener onGetDeviceDataListener) {
        EcgDataRequester ecgDataRequester = new EcgDataRequester();
        ecgDataRequester.queryMeasureRecordFromRemote(token, String.valueOf(personIdNo), modifyTime, new OnQueryEcgMeasureRecordListener() {
            @Override
            public void onQueryEcgMeasureRecordSuccess(List<EcgMeasureRecord> recordList) {
                Log.e(TAG, "getAllNotSyncDataFromRemote , recordList : " + recordList.toString());
                onGetDeviceDataListener.onGetDeviceDataSuccess(recordList);
            }

            @Override
            public void onQueryEcgMeasureRecordFail(Exception error) {
                onGetDeviceDataListener.onGetDeviceDataFail(error);
            }
        });
    }

    /**
     * Handles each server record in one of three ways: insert it when missing locally, overwrite
     * the local row when the server copy is newer, or otherwise delete the local row and raw file
     * if the server marks it deleted. A deleted record whose server time is newer goes through the
     * update branch, not the delete branch.
     */
    @Override
    protected void syncNetToLocal(Context context, int personIdNo, List<EcgMeasureRecord> recordList) {
        Log.e(TAG, "把网络数据同步到本地，数据量：" + recordList.size() + " ，测量对象：" + personIdNo);
        //逐条处理网络数据：本地没有则插入，冲突时以修改时间最新为准
        for (int i = 0; i < recordList.size(); i++) {
            EcgMeasureRecord remote = recordList.get(i);
            EcgMeasureRecord local = EcgDBStorage.queryRecordById(context, remote.getEcgId(), true);
            if (local == null) {
                //本地数据不存在，新增
                Log.e(TAG, "该条数据本地没有，插入：" + remote.getEcgId());
                //插入
                remote.setSync(1);
                // The raw file path is rebuilt from the ECG id, so the stored row points at this
                // device's file location for that record.
                remote.setRawDataFilePath(EcgFileHelper.getEcgRawDataFilePath(remote.getEcgId()));
                if (EcgDBStorage.saveMeasureRecord(context, remote)) {
                    Log.e(TAG, "新增心电到本地成功：" + remote.getEcgId());
                } else {
                    Log.e(TAG, "新增心电到本地失败：" + remote.getEcgId());
                }
            } else if (remote.getModifyDatetime() > local.getModifyDatetime()) {
                //远程数据的时间更晚，则以远程数据为准(修改本地)
                //本地更新
                remote.setSync(1);
                remote.setRawDataFilePath(EcgFileHelper.getEcgRawDataFilePath(remote.getEcgId()));
                if (EcgDBStorage.updateMeasureRecord(context, remote)) {
                    Log.e(TAG, "更新心电到本地成功：" + remote.getEcgId());
                } else {
                    Log.e(TAG, "更新心电到本地失败：" + remote.getEcgId());
                }
            } else {//本地最新，不做处理 -> deleteFlag
                //判断网络端是否已经删除（防止已经删除的数据又重复插入本地）
                if (remote.getDeleteFlag() == 1) {
                    remote.setSync(1);
                    remote.setRawDataFilePath(EcgFileHelper.getEcgRawDataFilePath(remote.getEcgId()));
                    if (EcgDBStorage.deleteMeasureRecord(context, remote)) {
                        Log.e(TAG, "删除心电血压成功：" + remote.getEcgId());
                    } else {
                        Log.e(TAG, "删除心电血压失败：" + remote.getEcgId());
                    }
                    FileStorage.delete(remote.getRawDataFilePath());
                }
            }
        }
    }

    @Nullable
    @Override
    protected List<EcgMeasureRecord> getAllNotSyncDataFromLocal(Context context, int personIdNo) {
        List<EcgMeasureRecord> list = EcgDBStorage.queryAllNotSyncData(context, personIdNo);
        Log.e(TAG, "getAllNotSyncDataFromLocal , list : " + list.toString());
        return (list);
    }

    /**
     * Each non-deleted record needs two asynchronous steps, a file upload followed by a server
     * save. Every record ends in exactly one success or failure call on the listener, so the
     * listener fires once per record.
     */
    @Override
    protected void syncLocalToNet(final Context context, final String token, final List<EcgMeasureRecord> recordList, final OnDeviceDataSaveBatchedListener onDeviceDataSaveBatchedListener) {
        Log.e(TAG, "把本地数据同步到网络，数据：" + recordList.toString());
        jobNum = new AtomicInteger(Math.max(1, null == recordList ? 0 : recordList.size()));
        if (null != recordList && !recordList.isEmpty()) {
            for (int i = 0; i < recordList.size(); i++) {
                final EcgMeasureRecord record = recordList.get(i);
                // A record flagged as deleted has no raw file to upload, so it goes directly to
                // the server save.
                if (record.getDeleteFlag() == 1) {
                    //已经删除的数据，不存在需要上传的文件，直接保存
                    dummyBatchSave(token, record, onDeviceDataSaveBatchedListener);
                } else {
                    //把每条本地数据上传到oss
                    final AliUploader mAliUploader = new AliUploader(context);
                    mAliUploader.setOnUploadListener(new AliUploader.OnUploadListener() {
                        @Override
                        public void onSuccess(Vector<String> objKeys) {
                            //上传成功
                            record.setEcgFileUrl(mAliUploader.getPublicSignUrl("hkfs", objKeys.get(0)));
                            Log.e(TAG, "    上传数据文件到云存储成功：" + record.getEcgFileUrl());
                            dummyBatchSave(token, record, onDeviceDataSaveBatchedListener);
                        }

                        @Override
                        public void onFailed() {
                            Log.e(TAG, "    上传数据文件到云存储失败：" + record.getEcgId());
                            // A failed upload is reported as a failed save. It still counts as one
                            // finished job in checkFinish.
                            onDeviceDataSaveBatchedListener.onDeviceDataSaveBatchedFail(new Exception("Upload raw data file failed: " + record.getEcgId()));
                        }
                    });
                    // The object key uses the day of the upload, not the day of the measurement.
                    // For example, person 7 with raw file a.ecg gives
                    // "ECGData/7/<yyyyMMdd>/a.ecg".
                    String filePath = "ECGData/" + record.getPersonIdNo() + "/" + DateUtil.getFormatDate(Calendar.getInstance().getTimeInMillis(), "yyyyMMdd") + "/" + new File(record.getRawDataFilePath()).getName();
                    List<String> localPath = new ArrayList<>();
                    localPath.add(record.getRawDataFilePath());
                    Log.e(TAG, "    上传数据文件到云存储：" + filePath);
                    mAliUploader.uploadFiles(localPath, filePath, "hkfs");
                }
            }
        } else {
            onDeviceDataSaveBatchedListener.onDeviceDataSaveBatchedSuccess(new ArrayList<EcgMeasureRecord>());
        }
    }

    /**
     * Wraps one record in a list for the batch-save API and passes the result on, so that each
     * record produces its own callback.
     */
    private void dummyBatchSave(String token, EcgMeasureRecord record, final OnDeviceDataSaveBatchedListener onDeviceDataSaveBatchedListener) {
        List<EcgMeasureRecord> list = new ArrayList<>();
        list.add(record);
        Log.e(TAG, "    批量保存：" + record.getEcgId());
        EcgDataRequester ecgDataRequester = new EcgDataRequester();
        ecgDataRequester.saveBatched(token, list, new OnEcgSaveBatchedListener() {
            @Override
            public void onEcgSaveBatchedSuccess(@NonNull List<EcgMeasureRecord> newInsertEcg) {
                Log.e(TAG, "    批量保存成功：" + newInsertEcg.toString());
                onDeviceDataSaveBatchedListener.onDeviceDataSaveBatchedSuccess(newInsertEcg);
            }

            @Override
            public void onEcgSaveBatchedFail(Exception exception) {
                Log.e(TAG, "    批量保存失败：" + record.toString());
                onDeviceDataSaveBatchedListener.onDeviceDataSaveBatchedFail(exception);
            }
        });
    }

    @Override
    protected void onSyncSuccess(Context context) {
        checkFinish(context, ACTION_SYNC_BP_SUCCESS);
    }

    @Override
    protected void onSyncFail(Context context) {
        checkFinish(context, ACTION_SYNC_BP_FAIL);
    }

    /**
     * The broadcast reflects whichever job finishes last. For example, with 2 jobs, if the first
     * succeeds the count drops to 1, and if the second then fails it reaches 0 and the fail action
     * is sent.
     */
    private void checkFinish(Context context, String action) {
        Log.e(TAG, "    checkFinish, jobNum: " + jobNum);
        int num = jobNum.decrementAndGet();
        if (num == 0) {
            //所有上传任务都结束后才广播并结束同步
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
            // finish() clears the shared inSync flag, which lets the next localNetSynchronize call
            // proceed.
            finish();
        }
    }

    @Override
    protected boolean isInSync() {
        return (inSync.get());
    }

    @Override
    protected void setInSync(boolean _inSync) {
        inSync.set(_inSync);
    }
}

/*
 * Checks a server for a newer Android release of the app and, on request, downloads it through the
 * system DownloadManager while a dialog shows progress. checkNewVersion posts the query, and the
 * response handler compares the server version with the installed one, keeps a newer one in
 * newVersion and reports it, or null, to the listener. showVersionUpdateDialog and the download
 * both read newVersion, so they must follow a check that reported a version. Choosing to upgrade
 * enqueues the download and registers a content observer that feeds progress to the dialog and
 * closes it when the download ends; cancelling removes the download and the observer.
 */
package com.hk1949.doctor;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.hk1949.baselib.dataparse.DataParserFactory;
import com.hk1949.baselib.dataparse.json.GenericTypeWrapper;
import com.hk1949.doctor.global.data.model.GenericBusinessResponse;
import com.hk1949.doctor.model.AppVersion;
import com.hk1949.doctor.network.http.url.VersionUrl;
import com.hk1949.doctor.utils.AppVersionUtil;
import com.hk1949.doctor.utils.FileUtil;
import com.hk1949.doctor.utils.ToastUtil;
import com.hk1949.doctor.widget.DownloadApkDialog;
import com.hk1949.doctor.widget.VersionHintDialog;
import com.hk1949.request.JsonRequestProxy;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionUpdater {

    public interface OnCheckVersionListener {
        void onCheckVersion(@Nullable AppVersion e);
    }

    private interface OnProgressListener {
        void onProgressUpdate(float progress);
    }

    private OnCheckVersionListener onCheckVersionListener;
    private VersionHintDialog versionHintDialog;
    private DownloadApkDialog mDownloadApkDialog;

    /**
     * Set only when a check finds a newer version and not cleared by later checks; clickDownload
     * and showVersionUpdateDialog read it without a null test.
     */
    private AppVersion newVersion;
    private Context context;
    /**
     * Id returned by the enqueue in clickDownload, or -1 when enqueueing failed; the download
     * dialog's cancel handler passes it to stopDownload.
     */
    private long mApkDownloadId;
    private DownloadContentObserver mDownloadContentObserver;
    private JsonRequestProxy rqVersion;
    /**
     * Fractions from 0 to 1 become whole percentages by truncation, e.g. 0.257 becomes 25.
     */
    private OnProgressListener mOnProgressListener = new OnProgressListener() {
        @Override
        public void onProgressUpdate(float progress) {
            mDownloadApkDialog.setProgress((int) (progress * 100));
        }
    };



    /**
     * The activity serves as context for the dialogs, toasts and system services used later.
     */
    public VersionUpdater(Activity activity) {
        this.context = activity;
        initRequest();
        initHintDialog();
        initDownloadDialog();
    }

    private void initRequest() {
        rqVersion = new JsonRequestProxy(VersionUrl.queryVersion());
        rqVersion.setJsonResponseListener(new JsonRequestProxy.JsonResponseListener() {
            @Override
            public void onResponseSuccess(String resultJson) {
            }

            @Override
            public void onResult(String resultJson) {
                // The JSON is parsed into a generic business response whose data is the version
                // record; the anonymous type wrapper carries the full generic type to the parser.
                GenericBusinessResponse<AppVersion> response = (GenericBusinessResponse<AppVersion>) DataParserFactory
                        .getDataParser().parseObject(
                        resultJson, new GenericTypeWrapper<GenericBusinessResponse<AppVersion>>() {
                        }.getType());

                AppVersion appVersion = response.getData();
                // An update is considered only when the record exists, is marked latest and is for
                // device type "DAAND", the same type sent in the request.
                if (appVersion != null &&
                        appVersion.isLatestVersionFlag() &&
                        appVersion.getDeviceType().equals("DAAND")) {
                    String Currentversion = AppVersionUtil.getAppVersionName(context);
                    // Without an installed version name there is nothing to compare, so the
                    // listener is told there is no update.
                    if (TextUtils.isEmpty(Currentversion)) {
                        if (onCheckVersionListener != null) {
                            onCheckVersionListener.onCheckVersion(null);
                        }
                        return;
                    }

                    // Each path through this handler calls the listener at most once, and passes a
                    // version only on this branch.
                    boolean isNewVersion = AppVersionUtil.isNewVersion(Currentversion, appVersion.getAppVersion());
                    if (isNewVersion) {
                        newVersion = appVersion;
                        if (onCheckVersionListener != null) {
                            onCheckVersionListener.onCheckVersion(appVersion);
                        }
                        return;
                    }
                }
                if (onCheckVersionListener != null) {
                    onCheckVersionListener.onCheckVersion(null);
                }
            }

            @Override
            public void onResponseLocal(String resultJson) {
            }

            // Network or server errors reach the listener the same way as no update, as null.
            @Override
            public void onResponseError(String erroMessage) {
                if (onCheckVersionListener != null) {
                    onCheckVersionListener.onCheckVersion(null);
                }
            }
        });
    }

    private void initHintDialog() {
        versionHintDialog = new VersionHintDialog(context, R.style.dialog_warn);
        // Not cancellable, so the dialog closes only through its two buttons.
        versionHintDialog.setCancelable(false);
        versionHintDialog.setChoiceTwoListener("立即升级", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickDownload();
            }
        });
        versionHintDialog.setChoiceOneButton("残忍拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (versionHintDialog != null && versionHintDialog.isShowing()) {
                    versionHintDialog.dismiss();
                }
            }
        });
    }

    private void initDownloadDialog() {
        mDownloadApkDialog = new DownloadApkDialog(context);
        mDownloadApkDialog.setOnEventListener(new DownloadApkDialog.OnEventListener() {
            @Override
            public void onCancel() {
                // Cancelling stops the system download and detaches the progress observer before
                // closing the dialog.
                stopDownload(context, mApkDownloadId);
                mDownloadApkDialog.cancel();
            }
        });
    }

    private void clickDownload() {
        if (versionHintDialog != null && versionHintDialog.isShowing()) {
            versionHintDialog.dismiss();
        }

        // Only http and https addresses are handed to DownloadManager; anything else just shows a
        // toast.
        if (!URLUtil.isHttpUrl(newVersion.getUrl()) && !URLUtil.isHttpsUrl(newVersion.getUrl())) {
            ToastUtil.showToast(context, "无效的下载地址");
        } else {
            // 检测下载服务是否被禁用，如果禁用，则提示用户开启
            try {
                // An IOException here comes from downloadNewVersion when the destination cannot be
                // set, and the message shown is about storage.
                mApkDownloadId = downloadNewVersion(context, newVersion.getUrl());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "SD卡不可用！", Toast.LENGTH_LONG).show();
                return;
            }
            // -1 is what downloadNewVersion returns when enqueue throws, which the toast treats as
            // the system download service being turned off.
            if (mApkDownloadId == -1) {
                Toast.makeText(context, "系统下载服务已经被禁用，请开启！",
                        Toast.LENGTH_LONG).show();
            } else {
                //开启对话框
                mDownloadApkDialog.show();
            }
        }
    }

    public void checkNewVersion(OnCheckVersionListener listener) {
        this.onCheckVersionListener = listener;
        doVersionCheck();
    }

    private void doVersionCheck() {
        // Any request still in flight is cancelled first, so only the latest check answers.
        rqVersion.cancel();
        JSONObject param = new JSONObject();
        try {
            param.put("deviceType", "DAAND");
            rqVersion.post(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showVersionUpdateDialog() {
        // Calling this while the dialog is open closes it instead, so the method toggles the
        // dialog.
        if (versionHintDialog != null && versionHintDialog.isShowing()) {
            versionHintDialog.dismiss();
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append("发现新版本：" + newVersion.getAppVersion() + "\n");
            sb.append("更新内容:" + "\n");
            sb.append(newVersion.getUpdateDesc());
            versionHintDialog.setTextViewContent(sb.toString());
            versionHintDialog.show();
        }
    }



    private boolean stopDownload(Context context, long downId) {
        boolean isOk = false;
        DownloadManager downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        try {
            // The observer is unregistered whether or not a download was removed; any exception
            // leaves the result false.
            int count = downloadManager.remove(downId);
            context.getContentResolver().unregisterContentObserver(mDownloadContentObserver);

            if (count == 1) {
                isOk = true;
            } else {
                isOk = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOk;
    }

    /**
     * Clears hkdoctor/apk, points the request at Doctor.apk there, enqueues it and registers the
     * observer. Returns the download id, or -1 if enqueue failed, and throws IOException for a
     * destination failure other than IllegalStateException.
     */
    private long downloadNewVersion(Context context, String url) throws IOException {
        //每次下载新的apk时，将存放目录下的apk清空
        FileUtil.clearDir(Environment.getExternalStorageDirectory().getAbsolutePath() +
                "/hkdoctor/apk");
        //获取DownloadManager
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(
                Context.DOWNLOAD_SERVICE);
        //创建下载请求
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        try {
            //设置保存的下载路径
            request.setDestinationInExternalPublicDir("hkdoctor/apk", "Doctor.apk");
        } catch (IllegalStateException e) {
            // Android 10 and later may refuse a folder outside the standard ones: the same file by its path
            request.setDestinationUri(Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory(), "hkdoctor/apk/Doctor.apk")));
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
        long id;
        try {
            id = downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        // The new Handler belongs to the calling thread, so onChange callbacks are delivered
        // there; the observer watches all of the app's downloads, so onChange looks up its own id.
        mDownloadContentObserver = new DownloadContentObserver(new Handler(), context, id);
        context.getContentResolver().registerContentObserver(Uri.parse
                        ("content://downloads/my_downloads"), true,
                mDownloadContentObserver);
        return id;
    }

    private class DownloadContentObserver extends ContentObserver {
        private Context context;
        private long id;

        public DownloadContentObserver(Handler handler, Context context, long id) {
            super(handler);
            this.context = context;
            this.id = id;
        }

        @Override
        public void onChange(boolean selfChange) {
            long status = status(context, id);
            // 0: the download is no longer listed
            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED || status == 0) {
                context.getContentResolver().unregisterContentObserver(mDownloadContentObserver);
                mDownloadApkDialog.cancel();
            }
            // Progress is still pushed after the observer is removed, so the final percentage
            // reaches the dialog as it closes.
            if (mOnProgressListener != null) {
                mOnProgressListener.onProgressUpdate(getProgress(context, id));
            }

        }
    }

    /**
     * Reads COLUMN_STATUS for the one download with this id; with no matching row it returns 0,
     * which matches none of DownloadManager's status constants.
     */
    private long status(Context context, long id) {
        DownloadManager downloadManager = (DownloadManager) context.
                getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = null;
        long status = 0;
        try {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return status;
    }

    /**
     * Returns bytes downloaded over total size, or 0 while the total is not yet positive. For
     * 2,500,000 of 10,000,000 bytes it returns 0.25, which the dialog shows as 25.
     */
    private float getProgress(Context context, long id) {
        DownloadManager downloadManager = (DownloadManager) context.
                getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor cursor = null;
        long res = 0;
        long so_far = 0;
        long total = 0;
        try {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                so_far = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        res = so_far;
        return total > 0 ? res * 1.0f / total : 0f;
    }

}

/*
 * Copies a server-side ECG record onto the device. tryInflate asks the server for the record's
 * detail, and on success runs store off the main thread. store downloads the raw wave from the
 * record's file URL into its local file, then inserts or updates the database row. Whatever the
 * outcome, finished is set and exactly one listener method is called, so a caller can poll
 * finished() to avoid inflating the same record twice.
 */
package com.hk1949.doctor.device.electrocardio.business.process;

import android.content.Context;

import com.hk1949.baselib.file.FileStorage;
import com.hk1949.doctor.device.electrocardio.business.request.EcgDataRequester;
import com.hk1949.doctor.device.electrocardio.business.response.OnQueryRecordFromRomoteListener;
import com.hk1949.doctor.device.electrocardio.data.db.EcgDBStorage;
import com.hk1949.doctor.device.electrocardio.data.file.EcgFileHelper;
import com.hk1949.doctor.device.electrocardio.data.model.EcgMeasureRecord;

import java.io.InputStream;
import java.net.URL;

/**
 * Fills a record that came from the server into this device: its sections from the server's
 * detail, its raw wave from its file URL, both stored locally. Finished once it has tried.
 */
public class EcgLocalInflater {
    public interface InflateListener {
        void onSuccess();

        void onFail();
    }

    private final Context context;
    private final String token;
    private final EcgMeasureRecord record;
    /**
     * Volatile because it is written from request and AsyncTask callbacks and may be read from
     * another thread.
     */
    private volatile boolean finished;

    public EcgLocalInflater(Context context, String token, EcgMeasureRecord record) {
        // Keeps the application context, since this object outlives the request and should not
        // hold on to a screen.
        this.context = context.getApplicationContext();
        this.token = token;
        this.record = record;
    }

    public boolean finished() {
        return finished;
    }

    public void tryInflate(final InflateListener listener) {
        new EcgDataRequester().queryRecordDetailFromRemote(token, record.getEcgId(), new OnQueryRecordFromRomoteListener() {
            @Override
            public void onQueryRecordFromRomoteSuccess(final EcgMeasureRecord remote) {
                // store does network and disk work, so it runs in doInBackground. onPostExecute
                // reports the result on the main thread.
                new android.os.AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... params) {
                        return store(remote);
                    }

                    @Override
                    protected void onPostExecute(Boolean ok) {
                        // Set before the listener runs, so finished() already returns true inside
                        // onSuccess or onFail.
                        finished = true;
                        if (ok) {
                            listener.onSuccess();
                        } else {
                            listener.onFail();
                        }
                    }
                }.execute();
            }

            @Override
            public void onQueryRecordFromRomoteFail(Exception e) {
                finished = true;
                listener.onFail();
            }
        });
    }

    private boolean store(EcgMeasureRecord remote) {
        // Marks the record with sync 1 and gives it the same id-based raw-data path that locally
        // created records use.
        remote.setSync(1);
        remote.setRawDataFilePath(EcgFileHelper.getEcgRawDataFilePath(remote.getEcgId()));
        if (remote.getEcgFileUrl() != null && !remote.getEcgFileUrl().isEmpty()) {
            // The whole file is buffered in memory and then written in one save.
            try (InputStream in = new URL(remote.getEcgFileUrl()).openStream()) {
                java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                FileStorage.save(remote.getRawDataFilePath(), bytes.toByteArray());
            } catch (Exception e) {
                // Any failure while downloading or saving returns false before the database is
                // touched.
                return false;
            }
        }
        // Inserts the record if no row with its id exists, otherwise updates it, so inflating
        // twice does not duplicate the record.
        boolean stored = EcgDBStorage.queryRecordById(context, remote.getEcgId(), false) == null
                ? EcgDBStorage.saveMeasureRecord(context, remote)
                : EcgDBStorage.updateMeasureRecord(context, remote);
        // Success needs both the database write and a file at the raw path. With no URL, that file
        // must already exist from earlier.
        return stored && FileStorage.exists(remote.getRawDataFilePath());
    }
}

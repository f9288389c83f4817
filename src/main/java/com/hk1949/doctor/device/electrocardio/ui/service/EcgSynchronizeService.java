/*
 * Starts a sync of one person's ECG records between this device and the server, using the current
 * user's token.
 */
package com.hk1949.doctor.device.electrocardio.ui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.hk1949.doctor.device.electrocardio.business.process.EcgLocalNetSynchronizer;
import com.hk1949.doctor.user.UserManager;

/**
 * Brings a person's ECG records on this device and on the server into step, in the background.
 */
public class EcgSynchronizeService extends Service {
    private static final String KEY_PERSON_ID_NO = "key_person_id_no";

    /**
     * Passes the person id as an extra; each call delivers one start command.
     */
    public static void syncEcgToNetwork(Context context, int personIdNo) {
        context.startService(new Intent(context, EcgSynchronizeService.class).putExtra(KEY_PERSON_ID_NO, personIdNo));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is skipped; a missing id reads as 0.
        if (intent != null) {
            new EcgLocalNetSynchronizer().localNetSynchronize(this, UserManager.getInstance(this).getToken(),
                    intent.getIntExtra(KEY_PERSON_ID_NO, 0));
        }
        // The service is not restarted if its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

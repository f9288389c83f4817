/*
 * Plain stand-in for the Hyphenate (Easemob) IM and call SDK, in process: there is no IM server, so
 * a sent message lands in its conversation and reaches the registered message listeners; calls
 * move through their states locally, the remote party being played through the call manager.
 */
package com.hyphenate.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives push notices; without a push service none arrive. */
public class EMMipushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

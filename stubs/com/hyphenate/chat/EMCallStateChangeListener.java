/*
 * Plain stand-in for the Hyphenate (Easemob) IM and call SDK, in process: there is no IM server, so
 * a sent message lands in its conversation and reaches the registered message listeners; calls
 * move through their states locally, the remote party being played through the call manager.
 */
package com.hyphenate.chat;

public interface EMCallStateChangeListener {
    enum CallState {
        IDLE, CONNECTING, CONNECTED, ACCEPTED, DISCONNECTED, NETWORK_UNSTABLE
    }

    enum CallError {
        ERROR_NONE, REJECTED, ERROR_UNAVAILABLE, ERROR_NORESPONSE, ERROR_NO_DATA, ERROR_BUSY
    }

    void onCallStateChanged(CallState callState, CallError error);
}

/*
 * Plain stand-in for the Hyphenate (Easemob) IM and call SDK, in process: there is no IM server, so
 * a sent message lands in its conversation and reaches the registered message listeners; calls
 * move through their states locally, the remote party being played through the call manager.
 */
package com.hyphenate.chat;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.exceptions.HyphenateException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMCallManager {
    public interface EMCallPushProvider {
        void onRemoteOffline(String to);
    }

    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final EMCallOptions callOptions = new EMCallOptions();
    private final Handler main = new Handler(Looper.getMainLooper());
    private EMCallSession session;
    private boolean incoming;
    private boolean voicePaused;
    private EMCallPushProvider pushProvider;

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public EMCallOptions getCallOptions() {
        return callOptions;
    }

    public void setPushProvider(EMCallPushProvider provider) {
        pushProvider = provider;
    }

    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.action.incomingcall";
    }

    public EMCallSession getCurrentCallSession() {
        return session;
    }

    /**
     * Empty in this stub, so no video is shown; in the SDK these two views display the local and
     * the remote video of the call.
     */
    public void setSurfaceView(SurfaceView local, SurfaceView opposite) {
    }

    /**
     * Does nothing here, whereas the SDK switches between the front and back camera.
     */
    public void switchCamera() {
    }

    public void makeVoiceCall(String to, String ext) throws EMServiceNotReadyException {
        startOutgoing(to, ext, false);
    }

    public void makeVideoCall(String to, String ext) throws EMServiceNotReadyException {
        startOutgoing(to, ext, true);
    }

    /**
     * Unlike the SDK, which reaches the other party through its server, this posts CONNECTING and
     * then CONNECTED at once, with no network in between.
     */
    private void startOutgoing(String to, String ext, boolean video) throws EMServiceNotReadyException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new EMServiceNotReadyException("not logged in");
        }
        session = new EMCallSession(to, ext, video);
        incoming = false;
        notifyState(EMCallStateChangeListener.CallState.CONNECTING, EMCallStateChangeListener.CallError.ERROR_NONE);
        notifyState(EMCallStateChangeListener.CallState.CONNECTED, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    public void answerCall() throws EMNoActiveCallException {
        if (session == null || !incoming) {
            throw new EMNoActiveCallException("no incoming call");
        }
        notifyState(EMCallStateChangeListener.CallState.ACCEPTED, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    public void endCall() throws EMNoActiveCallException {
        if (session == null) {
            throw new EMNoActiveCallException("no call");
        }
        end(EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    /**
     * Only sets a flag in this stub; the SDK actually stops sending the local voice.
     */
    public void pauseVoiceTransfer() throws HyphenateException {
        requireCall();
        voicePaused = true;
    }

    public void resumeVoiceTransfer() throws HyphenateException {
        requireCall();
        voicePaused = false;
    }

    private void requireCall() throws HyphenateException {
        if (session == null) {
            throw new EMNoActiveCallException("no call");
        }
    }

    // The remote party of the call, played in process.

    /** Someone calls: the incoming-call broadcast goes out, as the SDK sends it. */
    public void remoteCalls(String from, String ext, boolean video) {
        session = new EMCallSession(from, ext, video);
        incoming = true;
        EMClient.getInstance().getContext().sendBroadcast(new Intent(getIncomingCallBroadcastAction())
                .putExtra("from", from).putExtra("type", video ? "video" : "voice"));
    }

    public void remoteAnswers() {
        notifyState(EMCallStateChangeListener.CallState.ACCEPTED, EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    public void remoteRejects() {
        end(EMCallStateChangeListener.CallError.REJECTED);
    }

    public void remoteUnavailable() {
        if (pushProvider != null && session != null) {
            pushProvider.onRemoteOffline(session.getRemoteName());
        }
        end(EMCallStateChangeListener.CallError.ERROR_UNAVAILABLE);
    }

    public void remoteHangsUp() {
        end(EMCallStateChangeListener.CallError.ERROR_NONE);
    }

    private void end(EMCallStateChangeListener.CallError error) {
        session = null;
        notifyState(EMCallStateChangeListener.CallState.DISCONNECTED, error);
    }

    private void notifyState(final EMCallStateChangeListener.CallState state,
                             final EMCallStateChangeListener.CallError error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                for (EMCallStateChangeListener listener : listeners) {
                    listener.onCallStateChanged(state, error);
                }
            }
        });
    }
}

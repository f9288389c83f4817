/*
 * Plain stand-in for the Hyphenate (Easemob) IM and call SDK, in process: there is no IM server, so
 * a sent message lands in its conversation and reaches the registered message listeners; calls
 * move through their states locally, the remote party being played through the call manager.
 */
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMCallManager callManager = new EMCallManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Context context;
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Once per process: a new application starts with no listeners, conversations or user. */
    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        chatManager.clear();
        connectionListeners.clear();
        currentUser = null;
    }

    Context getContext() {
        return context;
    }

    public void setDebugMode(boolean debug) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    /** Any non-empty user and password sign in: there is no IM server to ask. */
    public void login(String user, String password, EMCallBack callBack) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            callBack.onError(202, "invalid user or password");
            return;
        }
        currentUser = user;
        callBack.onSuccess();
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        currentUser = null;
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }
}

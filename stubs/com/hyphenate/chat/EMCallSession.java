/*
 * Plain stand-in for the Hyphenate (Easemob) IM and call SDK, in process: there is no IM server, so
 * a sent message lands in its conversation and reaches the registered message listeners; calls
 * move through their states locally, the remote party being played through the call manager.
 */
package com.hyphenate.chat;

public class EMCallSession {
    private final String remoteName;
    private final String ext;
    private final boolean video;

    EMCallSession(String remoteName, String ext, boolean video) {
        this.remoteName = remoteName;
        this.ext = ext;
        this.video = video;
    }

    public String getRemoteName() {
        return remoteName;
    }

    public String getExt() {
        return ext;
    }

    public boolean isVideo() {
        return video;
    }
}

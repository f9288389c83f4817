/*
 * Plain stand-in for the Easemob chat UI library (EaseUI): the parts this app uses, drawn with
 * plain Android views.
 */
package com.hyphenate.easeui.controller;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseUI {
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);
    }

    public interface EaseSettingsProvider {
        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isSpeakerOpened();
    }

    private static final EaseUI INSTANCE = new EaseUI();
    private EaseUserProfileProvider userProfileProvider;
    private EaseSettingsProvider settingsProvider;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing and returns true in this stub; the library's init also initializes the chat
     * client with these options.
     */
    public boolean init(Context context, EMOptions options) {
        return true;
    }

    public void setUserProfileProvider(EaseUserProfileProvider provider) {
        userProfileProvider = provider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }

    public void setSettingsProvider(EaseSettingsProvider provider) {
        settingsProvider = provider;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }
}

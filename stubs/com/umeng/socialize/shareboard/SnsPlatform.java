/*
 * Plain stand-in for the Umeng share SDK: the share board is a list dialog of the platforms; a
 * share hands the content to Android's own share sheet (ACTION_SEND), as no platform SDK is here.
 */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public final SHARE_MEDIA mPlatform;
    public final String mShowWord;

    public SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        mShowWord = platform.getShowWord();
    }
}

/*
 * Plain stand-in for the Umeng share SDK: the share board is a list dialog of the platforms; a
 * share hands the content to Android's own share sheet (ACTION_SEND), as no platform SDK is here.
 */
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void release() {
    }
}

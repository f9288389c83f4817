/*
 * Plain stand-in for the Umeng share SDK: the share board is a list dialog of the platforms; a
 * share hands the content to Android's own share sheet (ACTION_SEND), as no platform SDK is here.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    final File file;

    public UMImage(Context context, File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}

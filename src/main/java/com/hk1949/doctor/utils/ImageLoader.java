package com.hk1949.doctor.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows images from a URI (http, file:// or drawable://) in an ImageView, through Universal
 * Image Loader, with the placeholder each screen gives.
 */
public class ImageLoader {

    public static com.nostra13.universalimageloader.core.ImageLoader getInstance() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
        getInstance().displayImage(uri, imageView, options);
    }

    /**
     * One placeholder for loading, an empty URI and a failure.
     */
    public static DisplayImageOptions getCommon(int placeholder) {
        return getCommon(placeholder, placeholder, placeholder);
    }

    public static DisplayImageOptions getCommon(int onLoading, int forEmptyUri, int onFail) {
        return builder(onLoading, forEmptyUri, onFail).build();
    }

    /**
     * The image cut to a circle (avatars).
     */
    public static DisplayImageOptions getCircle(int placeholder) {
        return builder(placeholder, placeholder, placeholder).displayer(new CircleBitmapDisplayer()).build();
    }

    /**
     * With rounded corners of the given radius (px).
     */
    public static DisplayImageOptions getCommon(int onLoading, int forEmptyUri, int onFail, int radius) {
        return builder(onLoading, forEmptyUri, onFail).displayer(new RoundedBitmapDisplayer(radius)).build();
    }

    private static DisplayImageOptions.Builder builder(int onLoading, int forEmptyUri, int onFail) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(onLoading)
                .showImageForEmptyUri(forEmptyUri)
                .showImageOnFail(onFail)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }
}

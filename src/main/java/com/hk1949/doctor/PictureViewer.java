/*
 * Shows the picture whose address comes in the "url" extra in a ZoomImageView that fills the
 * screen, so it can be zoomed and moved.
 */
package com.hk1949.doctor;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.hk1949.doctor.utils.ImageLoader;
import com.hk1949.doctor.widget.ZoomImageView;

/**
 * A picture ("url") full screen, to zoom and move.
 */
public class PictureViewer extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_viewer);
        ZoomImageView image = (ZoomImageView) findViewById(R.id.iv_picture);
        // If the "url" extra is absent, getStringExtra hands null to the loader.
        ImageLoader.displayImage(getIntent().getStringExtra("url"), image,
                ImageLoader.getCommon(R.drawable.default_baogao_tupian));
    }
}

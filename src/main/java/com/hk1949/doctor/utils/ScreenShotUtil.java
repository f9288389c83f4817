/*
 * Draws a view into an ARGB_8888 bitmap and hands it to CacheUtil, which writes it as a .jpg under
 * the hk1949/viewshot folder on external storage. getViewShot does the drawing;
 * getCachedViewShotPath and testSaveViewShot choose the file name and save the result.
 */
package com.hk1949.doctor.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.File;

public class ScreenShotUtil {
	public static final String DEFAULT_DERECTORY = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/hk1949/viewshot/";

	public static File makeTestDirectory() {

		File derectory = new File(DEFAULT_DERECTORY);
		if (derectory.exists() == false) {
			derectory.mkdirs();
		}
		return derectory;
	}

	public static Bitmap getViewShot(View view) {
		Bitmap bitmap = null;
		Logger.e("viewshot", "org width " + view.getWidth() + " height "
				+ view.getHeight() + " mWidth " + view.getMeasuredWidth()
				+ " mHeight " + view.getMeasuredHeight());
		// The measured size is used, not the current width and height, so the view must already
		// have been measured. If either measured dimension is zero, nothing is drawn and null is
		// returned.
		if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
			bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
					view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// Lays the view out at the origin with its measured size before drawing.
			view.layout(0, 0, view.getMeasuredWidth(),
					view.getMeasuredHeight());
			view.draw(canvas);
		} else {
			Logger.e("viewshot", "width height can not be < 0");
		}
		return bitmap;
	}

	public static String getCachedViewShotPath(View view, String fileName) {
		String path = null;
		if (view != null && !StringUtil.isNull(fileName)) {
			final String filePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/hk1949/viewshot/";
			final String name = fileName;
			// The path is built and returned whatever the save does, so a caller still gets it
			// when the bitmap is null.
			path=filePath + name + ".jpg";
				Bitmap bm = getViewShot(view);
				CacheUtil
						.saveBitmap(bm, filePath, name + ".jpg");
		}
		return path;
	}

	/**
	 * The width and height arguments are never read. The file is named from
	 * System.currentTimeMillis().
	 */
	public static void testSaveViewShot(View view, int width, int height) {
		File dir = makeTestDirectory();

		Bitmap bm = getViewShot(view);

		CacheUtil.saveBitmap(bm, dir.getAbsolutePath(),
				System.currentTimeMillis() + ".jpg");
	}
}

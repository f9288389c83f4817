package com.hk1949.doctor.qrcode;

import android.graphics.Bitmap;

/**
 * Encodes a string into a QR code bitmap, with or without a logo.
 */
public interface IQrcodeEncoder {
	/**
	 * 编码指定字符串
	 *
	 * @param content
	 * @return
	 */
	Bitmap encode(String content);

	/**
	 * 编码指定字符串
	 *
	 * @param content
	 * @param logoBitmap 二维码logo
	 * @return
	 */
	Bitmap encode(String content, Bitmap logoBitmap, int logoBitmapSize);
}

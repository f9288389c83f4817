/*
 * Converts text to UTF-8 bytes, and bytes to lowercase hexadecimal text.
 */
package com.hk1949.doctor.utils;

import java.io.UnsupportedEncodingException;

/**
 * 一些公共方法
 */
public class SdkUtils {
	private static final String TAG = "SdkUtils";
    
	
	/**
	 * 编码转换
	 */
	public static byte[] StringToByte_UTF_8(String string){
		// Stays null only if the utf-8 lookup throws. A null string argument throws before that.
		byte [] bs = null;
		
		try {
			bs = string.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return bs;
	}
	

	/**
	 * byte[]转十六进制String
	 */
	public static String byteArrayToHexString(byte[] values) {
		if (values != null) {
			final StringBuilder builder = new StringBuilder(values.length * 2);

			for (int i = 0; i < values.length; i++) {
				// Masking with 0xFF maps a negative byte into 0 to 255, and values below 0x10 get
				// a leading zero, so each byte always gives two digits. For example, {0x0A,
				// (byte)0xFF} becomes "0aff".
				if ((values[i] & 0xFF) < 0x10) {
					builder.append('0');
				}

				builder.append(Integer.toHexString(values[i] & 0xFF));

			}

			return builder.toString();
		}
		return null;
	}

	
}

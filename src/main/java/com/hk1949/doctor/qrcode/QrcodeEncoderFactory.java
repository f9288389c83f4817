/*
 * Hands out a fresh ZXingQrcodeEncoder as the IQrcodeEncoder on every call.
 */
package com.hk1949.doctor.qrcode;

public class QrcodeEncoderFactory {
    public static IQrcodeEncoder getInstance(){
        return new ZXingQrcodeEncoder();
    }
}

/*
 * Turns text into a 500×500 black-on-white QR bitmap with ZXing and can stamp a logo in its
 * centre. Both public methods go through the private encode. Plain codes use error correction
 * level M; codes that get a logo use level H. When encoding fails, either public method returns
 * null.
 */
package com.hk1949.doctor.qrcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes made with ZXing; with a logo, the logo sits in the middle (the high error correction
 * level keeps the code readable under it).
 */
public class ZXingQrcodeEncoder implements IQrcodeEncoder {
    /**
     * Side of the square bitmap in pixels; the logo's centre offset is worked out from it too.
     */
    private static final int SIZE = 500;

    @Override
    public Bitmap encode(String content) {
        return encode(content, ErrorCorrectionLevel.M);
    }

    @Override
    public Bitmap encode(String content, Bitmap logoBitmap, int logoBitmapSize) {
        Bitmap code = encode(content, ErrorCorrectionLevel.H);
        // A null code, or no logo, is returned as is.
        if (code != null && logoBitmap != null) {
            Canvas canvas = new Canvas(code);
            Bitmap logo = Bitmap.createScaledBitmap(logoBitmap, logoBitmapSize, logoBitmapSize, true);
            // The logo is centred on both axes: with a logo size of 100, (500 − 100) / 2 = 200
            // pixels from the left and from the top.
            canvas.drawBitmap(logo, (SIZE - logoBitmapSize) / 2f, (SIZE - logoBitmapSize) / 2f, null);
        }
        return code;
    }

    /** null when the content cannot be encoded. */
    private Bitmap encode(String content, ErrorCorrectionLevel level) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, level);
        // Quiet zone of one module around the code, narrower than ZXing's usual default.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    // A set module becomes a black pixel, an unset one white. The index is y *
                    // SIZE + x, row after row.
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // createBitmap from a pixel array makes an immutable bitmap. The mutable copy is what
            // lets the logo method draw on it with a Canvas.
            return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        } catch (WriterException e) {
            return null;
        }
    }
}

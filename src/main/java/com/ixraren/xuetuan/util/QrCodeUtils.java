package com.ixraren.xuetuan.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.base.util.BlobNames;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {
    /**
     * The values from getWidth() and getHeight() are used as width and height. Pixels are row-major, so with
     * width 3 the cell (x=2, y=1) lands at index 5.
     */
    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        // RGB_565 is enough because only black and white are written and no alpha is needed.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * This returns false only for WriterException. Other runtime exceptions propagate to the caller.
     * Otherwise it returns the result of saving at quality 90.
     */
    public static boolean createQrCodeFile(String text, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            // This sets the charset explicitly so that non-ASCII text is encoded as UTF-8.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 指定纠错等级
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix bitMatrix = new MultiFormatWriter().encode(text,
                    BarcodeFormat.QR_CODE, width, height, hints);
            Bitmap bm = toBitmap(bitMatrix);
            String url = BlobNames.getQrCodePath(text);
            return BitmapUtil.saveBitmap(bm, url, 90);
        }
        catch (WriterException e) {
            e.printStackTrace();
            return false;
        }
    }
}

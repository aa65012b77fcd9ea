package com.ixraren.xuetuan.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.base.util.BlobNames;
import com.c.a.f_2;

import java.util.HashMap;
import java.util.Map;

public class QrCodeUtils {
    /**
     * The values from e() and f() are used as width and height. Pixels are row-major, so with
     * width 3 the cell (x=2, y=1) lands at index 5.
     */
    private static Bitmap toBitmap(com.c.a.c.b_2 matrix) {
        int width = matrix.e();
        int height = matrix.f();
        int[] pixels = new int[width * height];
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                pixels[y * width + x] = matrix.a(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        // RGB_565 is enough because only black and white are written and no alpha is needed.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * This returns false only for com.c.a.s. Other runtime exceptions propagate to the caller.
     * Otherwise it returns the result of saving at quality 90.
     */
    public static boolean createQrCodeFile(String text, int width, int height) {
        try {
            Map<com.c.a.f_2, Object> hints = new HashMap<com.c.a.f_2, Object>();
            // This sets the charset explicitly so that non-ASCII text is encoded as UTF-8.
            hints.put(f_2.CHARACTER_SET, "utf-8");
            // 指定纠错等级
            hints.put(f_2.ERROR_CORRECTION, com.c.a.i.a.f.H);
            com.c.a.c.b_2 bitMatrix = new com.c.a.j().a(text,
                    com.c.a.a_2.QR_CODE, width, height, hints);
            Bitmap bm = toBitmap(bitMatrix);
            String url = BlobNames.getQrCodePath(text);
            return BitmapUtil.saveBitmap(bm, url, 90);
        }
        catch (com.c.a.s e) {
            e.printStackTrace();
            return false;
        }
    }
}

/*
 * Static helpers that decode images from app resources or files, scale them, compute a size that
 * fits a limit, and write a Bitmap to disk as PNG. Decoding goes through BitmapFactory and
 * resizing through Bitmap.createScaledBitmap with filtering off. Failures come back as null from
 * the decoders, or are only printed when saving.
 */
package com.ixraren.whiteboard.whiteboard.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /**
     * Load a Bitmap from a resource file and resize it to be squared.
     * 
     * @param context
     * @param resourceId Resource ID of the image
     * @param size The height and width to which we resize the image
     * @return
     */
    public static Bitmap createScaledBitmapFromResource(Context context,
            int resourceId, float size) {
        Resources res = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(res, resourceId);
        // Truncating the float size means 48.7 becomes a 48 by 48 bitmap, and the source aspect
        // ratio is not kept.
        int width = (int) size;
        int height = (int) size;
        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }
    
    public static Bitmap loadBitmap(Context context, File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
    
    /**
     * 加载并缩放图片
     * 
     * @param context
     * @param file
     * @param scale
     * @return  缩放后的bitmap
     */
    public static Bitmap loadScaledBitmap(Context context, File file,
            double scale) {
        Bitmap originalImg = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (originalImg == null) {
            return null;
        }
        // new width and height
        int width = (int) (originalImg.getWidth() * scale);
        int height = (int) (originalImg.getHeight() * scale);
        Bitmap result = Bitmap.createScaledBitmap(originalImg, width, height, false);
        // createScaledBitmap can hand back the source itself when the size is unchanged, for
        // example at scale 1.0, so the original is recycled only when a new bitmap was made;
        // 200x100 at 0.5 gives a new 100x50 one.
        if (originalImg != result) {
            originalImg.recycle();
        }
        return result;
    }
    
    public static int[] fitSize(int origWidth, int origHeight, int origArea) {
        
        // The width is weighted by 4 before comparing against origArea, and a size already within
        // the limit is returned unchanged; 100x100 gives 40000, and with origArea 10000 the scale
        // is sqrt(0.25) = 0.5, giving 50x50.
        int area = origWidth * 4 * origHeight;
        int[] result = new int[2];
        if (area <= origArea) {
            result[0] = origWidth;
            result[1] = origHeight;
            return result;
        }
        
        double scale = Math.sqrt(origArea / (double) area);
        result[0] = (int) (origWidth * scale);
        result[1] = (int) (origHeight * scale);
        return result;
    }
    
    /**
     * 把Bitmap保存为PNG格式的图片
     * @param bitmap
     * @param file
     */
    public static void saveBitmapAsPng(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 is ignored. Errors are printed rather
            // than thrown, so callers get no signal and the file may be left partly written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

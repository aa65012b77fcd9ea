package com.ixraren.xuetuan.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.base.util.BlobNames;
import com.base.util.IoUtils;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.image.ImageLoader;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves pictures: into the phone's gallery, or as a file.
 */
public class BitmapUtil {

    /** Adds the picture to the phone's gallery; false when that fails. */
    public static boolean saveBitmap(Bitmap bitmap) {
        return MediaStore.Images.Media.insertImage(TupoApp.appContext.getContentResolver(), bitmap,
                String.valueOf(System.currentTimeMillis()), null) != null;
    }

    /** Writes the picture as a JPEG of the given quality to path; false when that fails. */
    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        BlobNames.ensureParentDir(path);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.close(out);
        }
    }

    /** Loads the picture at url and hands it to callback, which saves it. */
    public static void saveImage(String url, Context context, ImageLoader.BitmapCallback callback) {
        ImageLoader.getInstance().loadBitmap(url, callback);
    }
}

/*
 * Takes a photo with the system camera into a temp.png inside a caller-given directory, then loads
 * it back as a downscaled bitmap. One shared instance holds the context and temp file, and every
 * getInstance call rewrites both. Call getInstance, then startCapture from an Activity context,
 * then, after the camera activity returns, loadCapturedBitmap with the same directory so it reads
 * the file the camera wrote. Loading copies the photo into the media store, decodes it through
 * BitmapUtils and removes the temp file.
 */
package com.ixraren.basewhiteboard.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 拍照助手类
 */
public class CameraCapture {
    private Context context;
    private File tempFile;
    private static CameraCapture instance;

    private CameraCapture(Context context, File cropFile) {
        this.context = context;
        this.tempFile = new File(cropFile, "temp.png");
    }

    /**
     * One instance is kept; each call points it at the given context and cropFile.
     */
    public static CameraCapture getInstance(Context context, File cropFile) {
        if (instance == null) {
            synchronized (CameraCapture.class) {
                if (instance == null) {
                    instance = new CameraCapture(context, cropFile);
                }
            }
        }
        instance.context = context;
        instance.tempFile = new File(cropFile, "temp.png");
        return instance;
    }

    public boolean startCapture(int requestCode) {
        boolean ret = false;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A file:// Uri may not leave the app from Android 7 on; the camera gets a content Uri.
        Uri imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", tempFile);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // The camera is launched only when some activity can handle the intent; otherwise nothing
        // starts and false is returned. The context is cast to Activity, so it must be one.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            ret = true;
        }
        return ret;
    }

    public Bitmap loadCapturedBitmap(int width, int height) {
        Bitmap bitmap = null;
        if (tempFile.exists()) {
            try {
                // The photo is first added to the media store, and the returned content Uri is
                // decoded with sampling. For example, a 4000x3000 photo requested at 1000x1000
                // gets ratios 4 and 3, so a sample size of 4.
                String imgUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), tempFile.getAbsolutePath(), null, null);
                if (imgUrl != null) {
                    Uri imgUri = Uri.parse(imgUrl);
                    bitmap = BitmapUtils.decodeSampledUri(context, imgUri, width, height);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The temp file is removed whether or not decoding worked, so the next capture
                // starts from an empty path.
                if (tempFile.exists()) {
                    tempFile.delete();
                }
            }
        }
        return bitmap;
    }
}

package com.ixraren.basewhiteboard.media;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片加载封装类
 */
public class BitmapUtils {

    /**
     * Return a bitmap which is sampled with the given parameters.
     *
     * @param path
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = computeSampleOptions(path, reqWidth, reqHeight);
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Compute the sample options for a file bitmap
     *
     * @param path
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static BitmapFactory.Options computeSampleOptions(String path, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels; an unreadable file
        // leaves both at -1, so no scaling is applied.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

// Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: 4000x3000 with a request of 1000x1000 gives a widthRatio of 4 and a heightRatio
        // of 3, so inSampleSize is 4. The decoder may round this down to a power of two, so the
        // result can exceed the request. A zero request with a larger image gives
        // Integer.MAX_VALUE.
        if (height > reqHeight || width > reqWidth) {

// Calculate ratios of height and width to requested height and width
            final int heightRatio = (int) Math.ceil((double) height / reqHeight);
            final int widthRatio = (int) Math.ceil((double) width / reqWidth);

// Choose the largest ratio as inSampleSize value, so that both
// dimensions of the final image fit within the requested
// height and width.
            inSampleSize = Math.max(heightRatio, widthRatio);
        }

        // Must be reset so that the second decode returns pixels.
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * Return a bitmap which is sampled by the given parameters.
     *
     * @param context
     * @param path
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    @SuppressLint("NewApi")
    public static Bitmap decodeSampledUri(
            Context context, Uri path, int reqWidth, int reqHeight) {
        // Stays null if the Uri cannot be opened.
        Bitmap bitmap = null;

        final ContentResolver contentResolver = context.getContentResolver();
        InputStream inputStream = null;
        try {
            // A separate stream, because the bounds pass consumes its own stream.
            inputStream = new BufferedInputStream(
                    contentResolver.openInputStream(path), 16 * 1024);
            final BitmapFactory.Options options = computeSampleOptionsFromUri(
                    contentResolver, path, reqWidth, reqHeight);
            bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Errors are only printed, so the file may be left partly written.
     */
    public static void copyUriToFile(Context context, Uri uri, File file) {
        final ContentResolver contentResolver = context.getContentResolver();
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            bis = new BufferedInputStream(
                    contentResolver.openInputStream(uri));
            bos = new BufferedOutputStream(new FileOutputStream(file));
            int n = 0;
            byte[] buffer = new byte[2048];
            while ((n = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, n);
            }
            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compute the sample options for an Uri bitmap
     *
     * @param contentResolver
     * @param path
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static BitmapFactory.Options computeSampleOptionsFromUri(
            ContentResolver contentResolver, Uri path, int reqWidth, int reqHeight) {
        // If the Uri cannot be opened, inJustDecodeBounds stays true, so decoding with these
        // options yields no bitmap.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream boundsStream = null;
        try {
            boundsStream = new BufferedInputStream(contentResolver.openInputStream(path), 16 * 1024);
            BitmapFactory.decodeStream(
                    boundsStream,
                    null, options);

            // Raw height and width of image
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;

            if (height > reqHeight || width > reqWidth) {

                // Calculate ratios of height and width to requested height and width
                final int heightRatio = (int) Math.ceil((double) height / reqHeight);
                final int widthRatio = (int) Math.ceil((double) width / reqWidth);

                // Choose the largest ratio as inSampleSize value, so that both
                // dimensions of the final image fit within the requested
                // height and width.
                inSampleSize = Math.max(heightRatio, widthRatio);
            }

            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (boundsStream != null) {
                try {
                    boundsStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return options;
    }

    public static void saveBitmapToFile(Bitmap bitmap, File outFile) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(outFile);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String newImageFileName() {
        // The name is the current time in milliseconds, so two calls in the same millisecond give
        // the same name.
        return new StringBuilder().append(System.currentTimeMillis()).append(".png").toString();
    }
}

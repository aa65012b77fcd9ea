package com.ixraren.xuetuan.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Shows images by URL through Fresco: a Drawee view loads the URL itself, a plain ImageView gets
 * the decoded bitmap once it arrives, unless the view was meanwhile given another URL.
 */
public class ImageLoader {

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private static ImageLoader instance;

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void displayImage(String url, final ImageView view) {
        if (view == null) {
            return;
        }
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setImageURI(TextUtils.isEmpty(url) ? null : Uri.parse(url));
            return;
        }
        view.setTag(view.getId(), url);
        view.setImageDrawable(null);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String wanted = url;
        loadBitmap(url, new BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (wanted.equals(view.getTag(view.getId()))) {
                    view.setImageBitmap(bitmap);
                }
            }
        });
    }

    /** type is the caller's kind of picture (0 thumbnail, 3 full); the view's hierarchy scales it. */
    public void displayDrawee(SimpleDraweeView view, int type, String url) {
        displayImage(url, view);
    }

    public void displayResource(int resId, ImageView view) {
        if (view instanceof SimpleDraweeView) {
            ((SimpleDraweeView) view).setActualImageResource(resId);
        } else {
            view.setImageResource(resId);
        }
    }

    public void displayProcessedImage(Context context, String url, SimpleDraweeView view, BasePostprocessor postprocessor) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(postprocessor).build();
        view.setController(Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setOldController(view.getController()).build());
    }

    /** Decodes the image at url and hands a copy of the bitmap to callback on the main thread. */
    public void loadBitmap(String url, final BitmapCallback callback) {
        ImageRequest request = ImageRequest.fromUri(url);
        Fresco.getImagePipeline().fetchDecodedImage(request, null).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null) {
                    // The pipeline recycles its bitmap once this returns.
                    callback.onBitmapLoaded(bitmap.copy(bitmap.getConfig(), false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}

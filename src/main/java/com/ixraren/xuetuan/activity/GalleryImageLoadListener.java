/*
 * Fresco controller listener that checks each finished image's size. Images at or above 4096
 * pixels on either side are reloaded through the adapter with smaller ResizeOptions, while smaller
 * ones report their size to the ImageSizeListener. onFinalImageSet casts the untyped info and
 * forwards to handleFinalImage.
 */
package com.ixraren.xuetuan.activity;

import android.graphics.drawable.Animatable;

import com.base.util.ScreenUtils;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.ixraren.xuetuan.widget.fresco.ImageSizeListener;

class GalleryImageLoadListener extends BaseControllerListener {
  GalleryImageLoadListener(GalleryActivity.GalleryAdapter holder, int position, ImageSizeListener sizeListener) {
    this.holder = holder;
    this.position = position;
    this.sizeListener = sizeListener;
  }

  final GalleryActivity.GalleryAdapter holder;
  private final int position;
  private final ImageSizeListener sizeListener;

  public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
    handleFinalImage(id, (ImageInfo) imageInfo, animatable);
  }

  public void handleFinalImage(String id, ImageInfo imageinfo, Animatable animatable) {
    super.onFinalImageSet(id, imageinfo, animatable);

      // Null info means neither a size report nor a reload happens.
      if(imageinfo != null){
          int width = imageinfo.getWidth();
          int height = imageinfo.getHeight();
          if(width >= 4096 || height >= 4096){
              // halve the size until it fits the texture limit and the screen width
              while(width >= 4096 || height >= 4096 || width > ScreenUtils.screenWidth){
                  // Example: 5000x3000 on a 1080-wide screen halves to 2500x1500, then 1250x750,
                  // then 625x375, where every test fails and the loop stops.
                  width >>= 1;
                  height >>= 1;
              }
              ResizeOptions resizeoptions = new ResizeOptions(width, height);
              // The reload keeps the same position and size listener, and this call returns right
              // after.
              holder.loadImage(position, sizeListener, resizeoptions);
              return;
          }else{
              sizeListener.setImageSize(width,height);
              return;
          }
      }

  }
}

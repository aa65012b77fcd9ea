/*
 * Opens GalleryActivity over all topic image URLs collected by WenbaDetailAdapter, starting at the
 * tapped image.
 */
package com.ixraren.wenba.adapter;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.GalleryActivity;

class ImagePreviewClickListener implements View.OnClickListener {
    final WenbaDetailAdapter owner;
    private final String     imageUrl;

    ImagePreviewClickListener(WenbaDetailAdapter owner, String imageUrl) {
        this.owner = owner;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, GalleryActivity.class);
        // The URL is looked up at tap time instead of storing a position. If it is absent, indexOf
        // gives -1 and the gallery starts at 0. With duplicate URLs, the first match wins.
        int index = owner.imageUrls.indexOf(imageUrl);
        intent.putExtra("cur_Index", index == -1 ? 0 : index);
        intent.putStringArrayListExtra("image_url", owner.imageUrls);
        owner.context.startActivity(intent);
    }
}

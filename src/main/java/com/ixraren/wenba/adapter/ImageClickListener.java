/*
 * Opens GalleryActivity for an image tapped in a reply, passing the adapter's whole image URL list
 * and this image's position in it.
 */
package com.ixraren.wenba.adapter;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.GalleryActivity;

class ImageClickListener implements View.OnClickListener {

    final WenbaReplyListAdapter adapter;

    /** image url for the image this click listener watches on */
    private final String imageUrl;

    ImageClickListener(WenbaReplyListAdapter adapter, String imageUrl) {
        this.adapter = adapter;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(View view) {
        Intent mIntent = new Intent(adapter.context, GalleryActivity.class);
        // indexOf finds the first match, so a repeated URL opens at its first position; a URL not
        // in the list falls back to index 0.
        int curIndex = adapter.imageUrls.indexOf(imageUrl);
        mIntent.putExtra("cur_Index", curIndex == -1 ? 0 : curIndex);
        // The list is read at click time, so it reflects the adapter's latest setData.
        mIntent.putStringArrayListExtra("image_url", adapter.imageUrls);
        adapter.context.startActivity(mIntent);
    }
}

/*
 * Tap handler for ImageGridAdapter tiles. The add tile opens a photo-source dialog wired to the
 * adapter's camera and album listeners; any other tile opens GalleryActivity at its index over the
 * adapter's path list.
 */
package com.ixraren.wenba.adapter;

import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.GalleryActivity;
import com.ixraren.xuetuan.util.DialogHelper;

class ImageItemClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    private final int position;

    ImageItemClickListener(ImageGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.paths.size() == 0 || position == adapter.paths.size()) {
            // The returned dialog is kept on the adapter so that either source listener can
            // dismiss it.
            adapter.dialog = DialogHelper.getInstance().showPhotoSourceDialog(adapter.context,
                    adapter.cameraListener,
                    adapter.albumListener);
        } else {
            Intent intent = new Intent(adapter.context, GalleryActivity.class);
            // The extras are show type 0, the starting index, editing turned off, and the full
            // path list.
            intent.putExtra("show_type", 0);
            intent.putExtra("cur_Index", position);
            intent.putExtra("edit_image", false);
            intent.putStringArrayListExtra(
                    "image_url",
                    adapter.paths);
            adapter.context.startActivity(intent);
        }
    }
}

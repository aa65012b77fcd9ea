/*
 * Click handler owned by an ImageGridAdapter that starts AlbumSelectorActivity for a result with
 * request code 18, then closes the adapter's photo-source dialog.
 */
package com.ixraren.wenba.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixraren.xuetuan.activity.AlbumSelectorActivity;

class AlbumClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;

    AlbumClickListener(ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ((Activity) adapter.context).startActivityForResult(new Intent(adapter.context,
                AlbumSelectorActivity.class), 18);
        // The dialog field is only set once the add tile has been tapped, so it can still be null
        // here.
        if (adapter.dialog != null)
            adapter.dialog.dismiss();
    }
}

/*
 * Removes the path at the position captured when the tile was bound, then refreshes the grid,
 * which also runs onItemsChanged.
 */
package com.ixraren.wenba.adapter;

import android.view.View;

class ImageDeleteClickListener implements View.OnClickListener {
final ImageGridAdapter adapter;
private final int position;

ImageDeleteClickListener(ImageGridAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
}

@Override
public void onClick(View view) {
    adapter.paths.remove(position);
    adapter.notifyDataSetChanged();
}
}

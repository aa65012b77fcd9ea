package com.ixraren.xuetuan.widget.fresco;

import android.view.View;

/**
 * A single tap on a zoomable picture; x and y are the tap's place as a fraction of the view.
 */
public interface PhotoTapListener {

    void onPhotoTap(View view, float x, float y);
}

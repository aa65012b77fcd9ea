/*
 * Opens the gallery screen on one picture, the teacher's leaderName or, when that is null or
 * empty, the teacher's name. The header row's photo uses that same name value as its image
 * address.
 */
package com.ixraren.xuetuan.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixraren.xuetuan.activity.GalleryActivity;

import java.util.ArrayList;

class PhotoClickListener implements View.OnClickListener {
    final TeacherDetailAdapter adapter;

    PhotoClickListener(TeacherDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(TextUtils.isEmpty(adapter.teacher.leaderName) ? adapter.teacher.name
                : adapter.teacher.leaderName);
        Intent intent = new Intent(adapter.context, GalleryActivity.class);
        // Index 0 starts the gallery on the only entry of the single-item list.
        intent.putExtra("cur_Index", 0);
        intent.putStringArrayListExtra("image_url", imageUrls);
        adapter.context.startActivity(intent);
    }
}

package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixraren.xuetuan.adapter.AttachmentAdapter;

class IssueImageItemClickListener implements AdapterView.OnItemClickListener{
  final IssueDetailActivity activity;

  IssueImageItemClickListener(IssueDetailActivity activity){
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id){
    // The gallery opens at the tapped position over every image path of the list, whose adapter
    // must be an AttachmentAdapter.
    Intent intent = new Intent(activity, GalleryActivity.class);
    intent.putExtra("cur_Index", position);
    intent.putStringArrayListExtra("image_url",((AttachmentAdapter)parent.getAdapter()).getImagePaths());
    activity.startActivity(intent);
  }
}

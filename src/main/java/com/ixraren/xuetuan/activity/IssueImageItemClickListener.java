package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixraren.xuetuan.adapter.AttachmentAdapter;
import com.ixraren.xuetuan.parser.ApiModels;

import java.util.ArrayList;

class IssueImageItemClickListener implements AdapterView.OnItemClickListener{
  final IssueDetailActivity activity;

  IssueImageItemClickListener(IssueDetailActivity activity){
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id){
    // The gallery opens at the tapped picture among every image path of the list, whose adapter
    // must be an AttachmentAdapter.
    Intent intent = new Intent(activity, GalleryActivity.class);
    ArrayList<String> paths = ((AttachmentAdapter)parent.getAdapter()).getImagePaths();
    intent.putExtra("cur_Index", paths.indexOf(((ApiModels.IssueAttachment) parent.getAdapter().getItem(position)).url));
    intent.putStringArrayListExtra("image_url", paths);
    activity.startActivity(intent);
  }
}

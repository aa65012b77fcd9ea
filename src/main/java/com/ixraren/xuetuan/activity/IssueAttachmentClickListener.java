/*
 * Item click handler for the issue's ordinary attachments. It stores the tapped item on the
 * activity and asks the download manager to start a download if needed. It then opens the local
 * file with an ACTION_VIEW intent typed by its MIME type.
 */
package com.ixraren.xuetuan.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.base.util.BlobNames;
import com.ixraren.xuetuan.notify.FileDownloadManager;
import com.ixraren.xuetuan.parser.ApiModels;
import com.ixraren.xuetuan.util.ToastUtil;

import java.io.File;

class IssueAttachmentClickListener implements AdapterView.OnItemClickListener{
  final IssueDetailActivity activity;

  IssueAttachmentClickListener(IssueDetailActivity activity){
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id){
    // selectedItem is shared state on the activity and is overwritten on each tap.
    activity.selectedItem = (ApiModels.IssueAttachment) ((Adapter) parent.getAdapter()).getItem(position);
    // A false result shows a wait toast and stops; only a true result goes on to open the file.
    if(!FileDownloadManager.getInstance().startDownloadIfAbsent(activity.selectedItem.url, activity.selectedItem.name)){
      ToastUtil.showToast("下载中，请稍候···");
      return;
    }

    try{
      File file = new File(BlobNames.getFilePath(activity.selectedItem.url, activity.selectedItem.name));
      Intent intent = new Intent();
      // NEW_TASK lets the viewer start in its own task.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setAction(Intent.ACTION_VIEW);
      String type = BlobNames.getMimeType(file);
      intent.setDataAndType(Uri.fromFile(file), type);
      activity.startActivity(intent);
    }catch(Exception e){
      ToastUtil.showToast("附件无法打开，请下载相关软件！");
    }
  }
}

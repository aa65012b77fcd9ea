/*
 * Screen for one issue, whose details arrive in the intent as a serialized bean. onCreate splits
 * attachments and answers into downloaded and pending lists, turns liveSeconds into hours, minutes
 * and seconds, and starts a thread that ticks that countdown. Each tick posts STATE_EXPIRED to the
 * handler, which calls refreshUi on the thread that owns the handler.
 */
package com.ixraren.xuetuan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixraren.xuetuan.adapter.AttachmentAdapter;
import com.ixraren.xuetuan.base.BaseActivity;
import com.ixraren.xuetuan.parser.ApiModels;

import java.util.ArrayList;

public class IssueDetailActivity extends BaseActivity
{
  public static final int DEFAULT_PAGE_SIZE = 20;

  public static final int STATE_IDLE = 0;
  public static final int STATE_LOADING = 1;
  public static final int STATE_DONE = 2;
  public static final int STATE_FAILED = 3;
  public static final int STATE_PAUSED = 4;
  public static final int STATE_RUNNING = 5;
  public static final int STATE_CANCELED = 6;
  public static final int STATE_WAITING = 7;
  public static final int STATE_READY = 8;
  public static final int STATE_EXPIRED = 9;
  public static final int STATE_ERROR = 10;
  /**
   * The handler is created while the activity is constructed, so it binds to that thread's looper,
   * and messages from the countdown thread are handled there.
   */
  Handler handler = new IssueDetailHandler(this);
  public ApiModels.IssueDetailBean issueDetail; //试题详情对象
  public AdapterView.OnItemClickListener imageClickListener = new IssueImageItemClickListener(this); //图片附件点击事件

  public AdapterView.OnItemClickListener attachmentClickListener = new IssueAttachmentClickListener(this); //普通附件点击事件

  public ArrayList<ApiModels.IssueAttachment> attachmentItems;
  public ArrayList<ApiModels.IssueAttachment> resourceItems;
  public ArrayList<ApiModels.IssueAttachment> attachmentDownloaded;
  public ArrayList<ApiModels.IssueAttachment> attachmentPending;
  public ArrayList<ApiModels.IssueAttachment> resourceDownloaded;
  public ArrayList<ApiModels.IssueAttachment> resourcePending;
  public AttachmentAdapter attachmentAdapter;
  public ApiModels.IssueAttachment selectedItem;

  public int totalSeconds;
  public int hours;
  public int minutes;
  public int seconds;

  @Override
  protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);
    // The issue_detail extra is required; without it issueDetail is null and the next line throws.
    issueDetail = (ApiModels.IssueDetailBean) getIntent().getSerializableExtra("issue_detail");
    attachmentItems = issueDetail.attachs;
    resourceItems = issueDetail.answers;
    splitAttachmentList(attachmentItems);
    splitResourceList(resourceItems);
    // Example: liveSeconds 3725 gives hours 1, minutes (3725 - 3600) / 60 = 2, and seconds 3725 -
    // 3600 - 120 = 5.
    hours = issueDetail.liveSeconds / 3600;
    minutes = (issueDetail.liveSeconds - hours * 3600) / 60;
    seconds = issueDetail.liveSeconds - hours * 3600 - minutes * 60 ;
    // Started only after the fields are set, so the first tick sees the full countdown.
    IssueCountdownThread issueCountdownThread = new IssueCountdownThread(this);
    issueCountdownThread.start();

  }

  /**
   * Sizes a ListView to show every row at once by measuring each adapter view and adding one
   * divider between each pair of rows; with no adapter the layout is left as it is.
   */
  public void fitListViewHeight(ListView listView){
    ListAdapter adapter = listView.getAdapter();
    int hight = 0;
    if(adapter != null){
      for(int i = 0; i < adapter.getCount(); i++){
        View view = adapter.getView(i, null, listView);
        // measure(0, 0) passes MeasureSpec UNSPECIFIED with size 0, so each row takes its natural
        // height.
        view.measure(0,0);
        int itemHeight = view.getMeasuredHeight();
        hight += itemHeight;
      }
      ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
      // Example: three rows of 40 pixels with divider height 2 give 120 + 2 * 2 = 124; an empty
      // adapter gives 0.
      layoutParams.height = hight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
      listView.setLayoutParams(layoutParams);
    }
  }

  @Override
  public void onClick(View v){

  }

  /**
   * Counts down one second, borrowing from minutes and then from hours; for example 1:00:00
   * becomes 0:59:59.
   */
  public void tickCountdown(){
    // At 0:00:00 the countdown stays at zero instead of going negative.
    if(hours == 0 && minutes == 0 && seconds ==0) {
      return;
    }
    seconds--;
    if(seconds < 0){
      minutes--;
      seconds = 59;
      if(minutes < 0){
        minutes=59;
        hours--;
      }
    }
  }

  public void refreshUi(){

  }

  /**
   * Each attachment goes into exactly one list according to its downloaded flag, keeping input
   * order; a null list throws.
   */
  public void splitAttachmentList(ArrayList<ApiModels.IssueAttachment> attachments){
    attachmentDownloaded = new ArrayList();
    attachmentPending = new ArrayList();
    for(int i = 0; i < attachments.size(); i++){
      ApiModels.IssueAttachment issueAttachment = attachments.get(i);
      if(issueAttachment.downloaded)
        attachmentDownloaded.add(issueAttachment);
      else
        attachmentPending.add(issueAttachment);
    }
  }

  /**
   * Same split for answers, rebuilding both resource lists from scratch on each call.
   */
  public void splitResourceList(ArrayList<ApiModels.IssueAttachment> resources){
    resourceDownloaded = new ArrayList();
    resourcePending = new ArrayList();
    for(int i = 0; i < resources.size(); i++){
      ApiModels.IssueAttachment resource = resources.get(i);
      if(resource.downloaded){
        resourceDownloaded.add(resource);
      }else{
        resourcePending.add(resource);
      }
    }
  }
}

package com.ixraren.xuetuan.activity;

import android.os.Message;

class IssueCountdownThread extends Thread {
  final IssueDetailActivity activity;

  IssueCountdownThread(IssueDetailActivity activity){
    this.activity = activity;
  }

  @Override
  public void run(){
    // Each second the countdown ticks on this thread, then the handler is told to refresh, until
    // the screen is gone; an interrupt is printed in debug and the loop continues.
    while(!activity.isDestroyed()){
      try{
        activity.tickCountdown();
        Message message = new Message();
        message.what = IssueDetailActivity.STATE_EXPIRED;
        activity.handler.sendMessage(message);
        Thread.sleep(1000L);
      }catch(InterruptedException interruptedexception){
        if(TupoApp.debug)
          interruptedexception.printStackTrace();
      }
    }
  }
}

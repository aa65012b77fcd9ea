/*
 * Requests the user redirect URL for one uid with cookies saved, then finishes the given activity
 * and opens TupoMainActivity.
 */
package com.ixraren.xuetuan.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.base.http.HttpManager;
import com.base.http.Request;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.activity.TupoMainActivity;

class RedirectTask implements Runnable {

  private final int userId;
  
  private final Context context;
  
  RedirectTask(int uid, Context context) {
    this.userId = uid;
    this.context = context;
  }

  @Override
  public void run() {
    // The context must be an Activity, since it is cast to one and finished after this request
    // call returns.
    HttpManager.getInstance().execute(Request.create(0, 1, ApiConfig.baseUrl + "/user/10000?xxxu=" + userId).setSaveCookies(true));
    ((Activity) context).finish();
    
    Intent intentHomeActivity = new Intent(TupoApp.appContext, TupoMainActivity.class);
    context.startActivity(intentHomeActivity);
  }
  
}

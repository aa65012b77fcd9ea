/*
 * Runs a RedirectTask for the given uid on a new background thread.
 */
package com.ixraren.xuetuan.debug;

import android.content.Context;

public class RedirectLauncher {
  
  private static final String redirectUrl = "http://www.host.example/user/10000?xxxu=";
  
  public static void startRedirect(Context context, int uid) {
    new Thread(new RedirectTask(uid, context)).start();
  }
}

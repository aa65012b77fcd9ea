/*
 * Uploads one fixed file, xialuote.jpeg at the external storage root, under the chat prefix on its
 * own thread; the returned URL is dropped and any declared exception is only printed.
 */
package com.ixraren.xuetuan.oss;

import android.os.Environment;

import com.alibaba.a.a.b.c.h;

import java.io.File;
import java.io.FileNotFoundException;

class ChatUploadThread extends Thread {
  @Override
  public void run() {

    String filename = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "xialuote.jpeg";

    try {
      OssUploader.uploadFile(filename, "chat");
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (h e) {
      e.printStackTrace();
    }
  }
}

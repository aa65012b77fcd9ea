/*
 * Runs on a worker thread. It saves the new version's APK to the path BlobNames derives from its
 * URL and reports the outcome to the handler: what 0 when the file was saved and its length
 * checked, 2 when downloadFile returned false, 1 when an exception was thrown.
 */
package com.ixraren.xuetuan.service;

import android.os.Handler;
import android.os.Message;

import com.base.util.BlobNames;
import com.ixraren.xuetuan.activity.TupoApp;

class DownloadTask implements Runnable {

    final UpdateVersionService service;
    private final Message message;
    private final Handler handler;
    
    DownloadTask(UpdateVersionService service, Message message, Handler handler) {
        this.service = service;
        this.message = message;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            String downloadUrl = TupoApp.versionInfo.downloadUrl;
            BlobNames.ensureParentDir(BlobNames.getFilePath(downloadUrl));
            if (service.downloadFile(downloadUrl, BlobNames.getFilePath(downloadUrl))) {
                message.what = 0;
                handler.sendMessage(message);
            } else {
                message.what = 2;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 1;
            handler.sendMessage(message);
        }
        // Reset after the result is sent, whatever the outcome, so a later startDownload can begin
        // another download.
        UpdateVersionService.downloading = false;
    }
}

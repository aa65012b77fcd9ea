package com.ixraren.xuetuan.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.base.util.BlobNames;
import com.ixraren.xuetuan.activity.TupoApp;

import java.io.File;

class DownloadResultHandler extends Handler {

    final UpdateVersionService service;
    
    DownloadResultHandler(UpdateVersionService service) {
        this.service = service;
    }
    
    @Override
    public void handleMessage(Message msg) {
        Intent intent = null;

        switch (msg.what) {
            case 0:
                String downloadUrl = TupoApp.versionInfo.downloadUrl;
                Uri uri = Uri.fromFile(new File(BlobNames.localPath(downloadUrl)));
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri,
                        "application/vnd.android.package-archive");

                if (TupoApp.versionInfo != null && TupoApp.versionInfo.forceUpgrade) {
                    // 如果当前版本是强制更新,直接立即安装
                    service.notificationManager.cancel(service.notificationId);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity(intent);
                    service.stopService(service.updateIntent);
                    break;
                }

                service.pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);

                service.notification.setLatestEventInfo(service, "超级学团",
                        "下载成功，点击安装", service.pendingIntent);
                service.notificationManager.notify(service.notificationId, service.notification);
                service.stopService(service.updateIntent);
                break;
            case 1:
            case 2:
                intent = new Intent(service, UpdateVersionService.class);
                service.pendingIntent = PendingIntent
                        .getService(service, 0, intent, 0);

                service.notification.setLatestEventInfo(service, "超级学团",
                        "下载失败,点击重试!", service.pendingIntent);
                service.notificationManager.notify(service.notificationId, service.notification);
                break;
            default:
                service.stopService(service.updateIntent);
        }
    }
}

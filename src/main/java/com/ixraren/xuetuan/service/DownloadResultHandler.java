/*
 * Receives the result code of a DownloadTask run and updates UpdateVersionService to match. Code 0
 * hands the downloaded APK to the package installer: at once for a forced upgrade, or otherwise
 * through a tap on a completion notification. Codes 1 and 2 replace the notification with one
 * whose tap starts the service again to retry. It writes the service's package-private
 * notification fields and reuses its notification id, so each notice replaces the progress
 * notification.
 */
package com.ixraren.xuetuan.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.base.util.BlobNames;
import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;

import java.io.File;

/**
 * Built in startDownload, which onStartCommand calls on the main thread; the no-argument Handler
 * constructor binds it to that thread's Looper, so results posted from the download thread are
 * handled there.
 */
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
                // The APK path is derived from the download URL in the same way DownloadTask
                // derived it when saving, so both refer to the same file.
                File apk = new File(BlobNames.getFilePath(downloadUrl));
                // Android 7 and later refuse a file:// address handed to another app.
                Uri uri = Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(service,
                        service.getPackageName() + ".fileprovider", apk) : Uri.fromFile(apk);
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri,
                        "application/vnd.android.package-archive");
                // Lets the installer read the content URI that FileProvider produced.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                if (TupoApp.versionInfo != null && TupoApp.versionInfo.forceUpgrade) {
                    // 如果当前版本是强制更新,直接立即安装
                    service.notificationManager.cancel(service.notificationId);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    service.startActivity(intent);
                    service.stopSelf();
                    break;
                }

                // Without a forced upgrade, the install intent waits behind the completion
                // notification until it is tapped.
                service.pendingIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                service.notification = new NotificationCompat.Builder(service).setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("超级学团").setContentText("下载成功，点击安装").setContentIntent(service.pendingIntent).build();
                service.notificationManager.notify(service.notificationId, service.notification);
                service.stopSelf();
                break;
            case 1:
            case 2:
                intent = new Intent(service, UpdateVersionService.class);
                service.pendingIntent = PendingIntent
                        .getService(service, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                service.notification = new NotificationCompat.Builder(service).setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle("超级学团").setContentText("下载失败,点击重试!").setContentIntent(service.pendingIntent).build();
                service.notificationManager.notify(service.notificationId, service.notification);
                // A failure leaves the service running; a tap on the notice calls onStartCommand
                // again, which shows progress and starts a new download.
                break;
            default:
                service.stopSelf();
        }
    }
}

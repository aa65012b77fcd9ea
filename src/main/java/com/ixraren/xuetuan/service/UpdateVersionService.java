/*
 * Downloads a new version's APK and shows its progress in a custom notification. onStartCommand
 * first builds the progress notification and then starts a DownloadTask thread, which calls
 * downloadFile here and passes the outcome to DownloadResultHandler on the starting thread. The
 * notification fields are package-private because the handler replaces them with a success or
 * retry notice under the same id. The static downloading flag keeps a new start from launching
 * another download while one runs.
 */
package com.ixraren.xuetuan.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.activity.UpdateActivity;
import com.ixraren.xuetuan.util.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在服务中下载新版本安装包，并在通知栏显示进度
 * 
 */
public class UpdateVersionService extends Service {

    /**
     * The MSG_ values match the what codes that DownloadTask sends and DownloadResultHandler
     * switches on.
     */
    private static final int MSG_SUCCESS = 0;

    private static final int MSG_ERROR = 1;

    private static final int MSG_FAILED = 2;

    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int TIMEOUT_MS = 10000;

    /**
     * Shared by the progress, success and retry notifications, so each one replaces the one
     * before.
     */
    int notificationId = 0;

    NotificationManager notificationManager;

    Notification notification;

    PendingIntent pendingIntent;

    Intent updateIntent;

    RemoteViews notificationView;

    /**
     * Set true when downloadFile begins and false by DownloadTask once its run ends; startDownload
     * starts no thread while it is true.
     */
    public static boolean downloading = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showNotification();
        startDownload();
        // START_NOT_STICKY: if the process is killed, the system does not restart the service to
        // resume the download.
        return START_NOT_STICKY;
    }

    public void startDownload() {
        if (!downloading) {
            DownloadResultHandler handler = new DownloadResultHandler(this);
            Message message = new Message();
            new Thread(new DownloadTask(this, message, handler)).start();
        }
    }

    public void showNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        notificationView = new RemoteViews(getPackageName(),
                R.layout.notification_item);

        notificationView.setTextViewText(R.id.notificationTitle, "正在下载");
        notificationView.setTextViewText(R.id.notificationPercent, "0%");
        notificationView.setProgressBar(R.id.notificationProgress, 100, 0,
                false);

        updateIntent = new Intent(this, UpdateActivity.class);
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping the progress notification brings up UpdateActivity, reusing it if it is already
        // on top.
        pendingIntent = PendingIntent.getActivity(this, 0, updateIntent, PendingIntent.FLAG_IMMUTABLE);

        notification = new NotificationCompat.Builder(
                TupoApp.appContext).setTicker("开始下载")
                .setContentIntent(pendingIntent)
                .setContent(notificationView)
                .setLargeIcon(BitmapFactory.decodeResource(ResourceUtil.getResources(),
                        R.drawable.ic_launcher))
                .setSmallIcon(R.drawable.ic_launcher).setWhen(
                        System.currentTimeMillis()).setAutoCancel(true).build();
        notificationManager.notify(notificationId, notification);
    }

    public synchronized boolean downloadFile(String url, String filePath)
            throws Exception {
        int total = 0;
        boolean failed = false;
        downloading = true;
        URL urlObj = new URL(url);

        HttpURLConnection conn = null;
        OutputStream fos = null;
        InputStream it = null;
        try {
            conn = (HttpURLConnection) urlObj.openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            total = conn.getContentLength();
            it = conn.getInputStream();
            // false means an existing file is truncated and overwritten, never appended to.
            fos = new FileOutputStream(filePath, false);

            byte[] buf = new byte[1024];
            int count = 0;
            int size = 0;
            int percent = 0;

            while ((count = it.read(buf)) != -1) {
                fos.write(buf, 0, count);
                size += count;

                // Each read raises the shown value by at most 5, and only once the real progress
                // is at least 5 points above it. Example with total 100000 and 1024-byte reads:
                // the first read shows 5%, and 10% appears on the read that brings size to 10240.
                if (percent == 0 || (size * 100L) / total - 5 >= percent) {
                    percent += 5;
                    notificationView.setTextViewText(R.id.notificationPercent,
                            percent + "%");
                    notificationView.setProgressBar(
                            R.id.notificationProgress, 100, percent, false);
                    notificationManager.notify(notificationId, notification);
                }
            }
        } catch (Exception e) {
            failed = true;
        }
        if (conn != null) {
            conn.disconnect();
        }
        it.close();
        fos.close();

        // Verify the file length, when the server sent one.
        File file = new File(filePath);
        // A content length of -1 (unknown) skips the size check; otherwise the written file must
        // match it exactly.
        return !failed && (total < 0 || file.length() == total);
    }
}

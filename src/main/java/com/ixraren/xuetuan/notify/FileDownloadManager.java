/*
 * Decides, per URL, whether a local copy is ready or a download must be queued.
 * startDownloadIfAbsent builds the local path with BlobNames, checks the file and any task
 * recorded for the URL, and otherwise enqueues a DownloadRequest on one shared DownloadQueue,
 * recording the new id in both maps. forgetTask drops a URL's record, so the next call judges by
 * the file alone.
 */
package com.ixraren.xuetuan.notify;

import android.net.Uri;

import com.base.net.download.DownloadListener;
import com.base.net.download.DownloadQueue;
import com.base.net.download.DownloadRequest;
import com.base.util.BlobNames;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * Tracks at most one download task per URL and maps task ids back to URLs. The download callbacks
 * below do nothing: callers ask again, and the queue's status says whether the file is there.
 */
public class FileDownloadManager implements DownloadListener {

    private static final int NO_TASK_ID = -1;

    /**
     * Processor count plus one, for example 8 cores gives 9, passed to the DownloadQueue
     * constructor.
     */
    private static final int THREAD_COUNT = Runtime.getRuntime().availableProcessors() + 1;


    /** 单例. **/
    private static FileDownloadManager instance;

    private DownloadQueue downloadQueue;

    private HashMap<String, Integer> taskIdByUrl;

    private HashMap<Integer, String> urlByTaskId;


    private FileDownloadManager() {
        downloadQueue = new DownloadQueue(THREAD_COUNT);
        taskIdByUrl = new HashMap<String, Integer>();
        urlByTaskId = new HashMap<Integer, String>();
    }

    /**
     * 单例获取方法.
     * 
     * @return FileDownloadManager.
     */
    public static FileDownloadManager getInstance() {
        if (instance == null) {
            synchronized (FileDownloadManager.class) {
                if (instance == null) {
                    instance = new FileDownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * 本地文件可用时返回true，否则视情况发起下载并返回false.
     */
    public synchronized boolean startDownloadIfAbsent(String url, String prefix) {
        String localFilePath = BlobNames.getFilePath(url, prefix);

        boolean localFileExist = new File(localFilePath).exists();

        // A URL with no recorded task gets NO_TASK_ID; it returns true at once if the file exists,
        // and otherwise falls through to enqueue.
        int taskId = (taskIdByUrl.get(url) == null) ? NO_TASK_ID : taskIdByUrl.get(url);
        if (taskId == NO_TASK_ID) {
            if (localFileExist) { // 本地文件已存在
                return true;
            }
        }

        // 已有下载任务，按任务状态判断
        else {
            int status = downloadQueue.getStatus(taskId);
            // Statuses 1, 2, 4 and 8 return false and queue nothing; 16 returns true; 64 returns
            // true only if the file exists, else it breaks out to enqueue again; any other status
            // also enqueues again.
            switch (status) {
                case 1:
                case 2:
                case 4:
                case 8:
                    return false;
                case 64:
                    if (localFileExist) {
                        return true;
                    } else {
                        break;
                    }
                case 16:
                    return true;
            }
        }

        // 新建下载任务
        Uri requestUri = Uri.parse(url);
        Uri localUri = Uri.parse(localFilePath);
        DownloadRequest request = new DownloadRequest(requestUri).setLocalUri(localUri)
                .setListener(this);
        // The new id overwrites the URL's earlier entry, so later calls check only the newest
        // task.
        int downloadRequestId = downloadQueue.enqueue(request);
        taskIdByUrl.put(url, downloadRequestId);
        urlByTaskId.put(downloadRequestId, url);
        return false;
    }

    public void forgetTask(int taskId) {
        Iterator<Entry<String, Integer>> iterator = taskIdByUrl.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, Integer> entry = iterator.next();
            if (entry.getValue().intValue() == taskId) {
                // Breaking right after the removal ends the loop before the iterator is used again
                // on the changed map.
                taskIdByUrl.remove(entry.getKey());
                break;
            }
        }
    }

    @Override
    public void onProgress(int taskId, long totalBytes, long downloadedBytes, int progress) {
    }

    @Override
    public void onComplete(int taskId) {
    }

    @Override
    public void onError(int taskId, int httpStatus, String errorMessage) {
    }
}

package com.base.net.download;

/**
 * Callbacks of one download, called on the main thread with the id that enqueue returned.
 */
public interface DownloadListener {

	void onProgress(int taskId, long totalBytes, long downloadedBytes, int progress);

	void onComplete(int taskId);

	void onError(int taskId, int httpStatus, String errorMessage);
}

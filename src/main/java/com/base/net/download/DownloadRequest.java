package com.base.net.download;

import android.net.Uri;

/**
 * One file to fetch: the remote uri, the local file it is written to and its listener.
 */
public class DownloadRequest {

	final Uri uri;

	Uri localUri;

	DownloadListener listener;

	int id;

	volatile int status = DownloadQueue.STATUS_PENDING;

	public DownloadRequest(Uri uri) {
		this.uri = uri;
	}

	public DownloadRequest setLocalUri(Uri localUri) {
		this.localUri = localUri;
		return this;
	}

	public DownloadRequest setListener(DownloadListener listener) {
		this.listener = listener;
		return this;
	}
}

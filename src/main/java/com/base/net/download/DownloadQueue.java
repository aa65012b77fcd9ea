/*
 * Each enqueued request gets the next id, counting from 1, is stored in requests and is downloaded
 * on the fixed pool. download moves its volatile status from STARTED through CONNECTING and
 * RUNNING to SUCCESSFUL or FAILED, and getStatus can read that status from any thread. Listener
 * calls are posted to the main looper. Failures go through fail, which sets FAILED before it posts
 * onError.
 */
package com.base.net.download;

import android.os.Handler;
import android.os.Looper;

import com.base.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads files on a fixed number of threads. Each request is written to a ".tmp" file beside its
 * local path and renamed to it once complete. A request keeps its status after it ends; an id
 * that was never given out reads STATUS_NOT_FOUND.
 */
public class DownloadQueue {

	/**
	 * Each status is a distinct bit, from 1 up to 64.
	 */
	public static final int STATUS_PENDING = 1;
	public static final int STATUS_STARTED = 2;
	public static final int STATUS_CONNECTING = 4;
	public static final int STATUS_RUNNING = 8;
	public static final int STATUS_SUCCESSFUL = 16;
	public static final int STATUS_FAILED = 32;
	public static final int STATUS_NOT_FOUND = 64;

	private static final int TIMEOUT = 20000;

	private static final int BUFFER_SIZE = 8192;

	private final ExecutorService executor;

	private final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<Integer, DownloadRequest>();

	private final AtomicInteger nextId = new AtomicInteger(1);

	private final Handler handler = new Handler(Looper.getMainLooper());

	public DownloadQueue(int threads) {
		executor = Executors.newFixedThreadPool(threads);
	}

	/**
	 * @return the id of the queued request
	 */
	public int enqueue(final DownloadRequest request) {
		// The request is in the map before it is submitted, so getStatus sees PENDING as soon as
		// enqueue returns.
		request.id = nextId.getAndIncrement();
		request.status = STATUS_PENDING;
		requests.put(request.id, request);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				download(request);
			}
		});
		return request.id;
	}

	public int getStatus(int id) {
		DownloadRequest request = requests.get(id);
		return request == null ? STATUS_NOT_FOUND : request.status;
	}

	private void download(final DownloadRequest request) {
		request.status = STATUS_STARTED;
		// localUri must be set before enqueue; its path names the final file, and partial data
		// goes to that path plus .tmp.
		File file = new File(request.localUri.getPath());
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		// Stays 0 when the failure comes before a response code, and onError then receives that 0.
		int httpStatus = 0;
		try {
			request.status = STATUS_CONNECTING;
			connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			httpStatus = connection.getResponseCode();
			// Any code but 200 fails; a 404, for example, reports "HTTP 404 " followed by the
			// server's response message.
			if (httpStatus != HttpURLConnection.HTTP_OK) {
				fail(request, httpStatus, "HTTP " + httpStatus + " " + connection.getResponseMessage());
				return;
			}
			request.status = STATUS_RUNNING;
			// This is -1 when the server sends no length, and then progress stays 0.
			long total = connection.getContentLength();
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			in = connection.getInputStream();
			out = new FileOutputStream(tmp);
			byte[] buffer = new byte[BUFFER_SIZE];
			long done = 0;
			int lastProgress = -1;
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				done += count;
				// With a total of 1,000,000, 8192 bytes give 819200/1000000 = 0 and 20,000 bytes
				// give 2. Only a changed percent is posted, so there is at most one post per
				// percent, and a single post of 0 when the total is unknown.
				int progress = total > 0 ? (int) (done * 100 / total) : 0;
				if (progress != lastProgress) {
					lastProgress = progress;
					postProgress(request, total, done, progress);
				}
			}
			// Closed before the rename so that every byte is written to tmp; setting out to null
			// keeps finally from closing it again.
			out.close();
			out = null;
			if (!tmp.renameTo(file)) {
				fail(request, httpStatus, "cannot write " + file.getPath());
				return;
			}
			request.status = STATUS_SUCCESSFUL;
			if (request.listener != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						request.listener.onComplete(request.id);
					}
				});
			}
		} catch (Exception e) {
			// String.valueOf turns a null exception message into "null".
			fail(request, httpStatus, String.valueOf(e.getMessage()));
		} finally {
			IoUtils.close(in);
			IoUtils.close(out);
			// After a successful rename tmp no longer exists, so this only removes a partial file
			// left by a failure.
			tmp.delete();
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void postProgress(final DownloadRequest request, final long total, final long done,
			final int progress) {
		if (request.listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					request.listener.onProgress(request.id, total, done, progress);
				}
			});
		}
	}

	private void fail(final DownloadRequest request, final int httpStatus, final String message) {
		request.status = STATUS_FAILED;
		if (request.listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					request.listener.onError(request.id, httpStatus, message);
				}
			});
		}
	}
}

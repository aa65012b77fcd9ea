/*
 * Holds the process-wide HttpClient and routes Request objects to HttpExecutor by method. The
 * client is built only in configure, so configure must run before execute. The class also keeps
 * the session cookie in a static field mirrored to SharedPrefs, which HttpExecutor reads for every
 * request and rewrites from Set-Cookie headers. Static helpers report network state through the
 * context in AppContextHolder. loadBitmap reads an image from its local file, or fetches it when
 * that file is missing or unreadable.
 */
package com.base.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.base.app.AppContextHolder;
import com.base.storage.prefs.SharedPrefs;
import com.base.util.BitmapUtils;
import com.base.util.BlobNames;

import java.io.File;
import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpManager {

	/**
	 * volatile, so the double-checked locking in getInstance never hands out a partly built
	 * object.
	 */
	private static volatile HttpManager instance = null;

	private HttpClient client;
	private String userAgent = "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.4 (KHTML, like Gecko) Chrome/22.0.1229.94 Safari/537.4X-Requested-With:XMLHttpRequest";
	private String charset = "UTF-8";
	private int connPoolTimeout = 30 * 1000;// 连接池超时时间默认30s
	private int maxConnections = 300;// maxTotalConnections
	private int maxConnectionsPerRoute = 30;
	/**
	 * Used as both the connect timeout and the read timeout, in milliseconds.
	 */
	private int socketTimeout = 30 * 1000;

	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_MOBILE = 1;
	public static final int NETWORK_WIFI = 2;

	private HttpManager() {

	}

	public static HttpManager getInstance() {
		if (instance == null) {
			synchronized (HttpManager.class) {
				// Checked again under the lock, so two threads racing past the first check still
				// create only one instance.
				if (instance == null) {
					instance = new HttpManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Each call builds a fresh client that replaces the previous one; the fields not passed here
	 * keep their defaults.
	 */
	public void configure(String userAgent, int socketTimeout) {
		this.userAgent = userAgent;
		this.socketTimeout = socketTimeout;
		client = createHttpClient();
	}

	private HttpClient createHttpClient() {
		BasicHttpParams params = new BasicHttpParams();
		HttpProtocolParams.setUserAgent(params, userAgent);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, charset);
		HttpProtocolParams.setUseExpectContinue(params, true);
		ConnManagerParams.setTimeout(params, connPoolTimeout);
		ConnManagerParams.setMaxTotalConnections(params, maxConnections);
		HttpConnectionParams.setConnectionTimeout(params, socketTimeout);
		HttpConnectionParams.setSoTimeout(params, socketTimeout);
		ConnPerRouteBean connPerRoute = new ConnPerRouteBean(
				maxConnectionsPerRoute);
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));

		// A thread-safe manager lets threads started by postInBackground share one client. The
		// limits set above cap the pool at 300 connections in total and 30 per route.
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				params, schemeRegistry);

		return new DefaultHttpClient(manager, params);
	}

	public Response execute(Request request) {
		return execute(request, null);
	}

	public Response execute(Request request, ResponseCallback callback) {
		Response result = null;
		// A method other than GET or POST matches no case, so null is returned.
		switch (request.method) {
		case Request.RequestMethod.GET:
			result = HttpExecutor.executeGet(client, request, callback);
			break;
		case Request.RequestMethod.POST:
			result = HttpExecutor.executePost(client, request, callback);
			break;
		}

		return result;
	}

	public static void postInBackground(final String url,
			final List<Pair<String, String>> params) {
		// Starts a new thread on each call, and the response and any error are not reported back.
		new Thread(new AsyncRequest(url, params)).start();
	}

	
	// ---------util---------------------------------------------------

	public static int getNetworkType() {
		ConnectivityManager connectivity = (ConnectivityManager) AppContextHolder.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns NETWORK_NONE when there is no connectivity service, no active network, or the
		// active network is unavailable.
		if (connectivity == null) {
			return NETWORK_NONE;
		}

		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info == null) {
			return NETWORK_NONE;
		}

		if (!info.isAvailable()) {
			return NETWORK_NONE;
		}

		// devices without a mobile or wifi radio return no info for that type
		NetworkInfo mobileInfo = connectivity.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);

		// Mobile is checked first, so when mobile and wifi are both connected the result is
		// NETWORK_MOBILE.
		if (mobileInfo != null
				&& NetworkInfo.State.CONNECTED == mobileInfo.getState()) {
			return NETWORK_MOBILE;
		} else {
			NetworkInfo wifiInfo = connectivity.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI);

			if (wifiInfo != null
					&& NetworkInfo.State.CONNECTED == wifiInfo.getState()) {
				return NETWORK_WIFI;
			}
		}

		// Reached when a network is active but neither mobile nor wifi reports CONNECTED.
		return NETWORK_NONE;
	}
	
	public static boolean isNetworkAvailable() {

		ConnectivityManager cm = (ConnectivityManager) AppContextHolder.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		// Only the active network is checked here, not its type.
		return (info != null) ? info.isAvailable() : false;
	}

	// ----cookie----------------------------------------------------

	private static String cookie;

	public static String getCookie() {
		// SharedPrefs is read whenever the in-memory value is null or empty, so an empty stored
		// value means a prefs read on every call.
		if (TextUtils.isEmpty(cookie)) {
			cookie = SharedPrefs.getInstance().getString("Cookie",
					"");
		}
		return cookie;
	}

	/**
	 * Updates memory and SharedPrefs together, so getCookie returns the same value after the
	 * process restarts.
	 */
	public static void setCookie(String cookie) {
		HttpManager.cookie = cookie;
		SharedPrefs.getInstance().putString("Cookie", cookie);
	}

	// ----------自定义工具方法-----------------------------------------------------

	public Bitmap loadBitmap(String url) {
		Bitmap bitmap = null;
		String filePath = BlobNames.getFilePath(url);
		File file = new File(filePath);
		if (file.exists()) {
			bitmap = BitmapUtils.decodeSampledFile(filePath,
					BitmapUtils.defaultIconSize, BitmapUtils.defaultIconSize);

			// A cached file that fails to decode is deleted, and the image is then fetched again
			// below.
			if (bitmap != null) {
				return bitmap;
			} else {
				file.delete();
			}
		}

		// Fetched with POST and decoded at defaultIconSize for both width and height.
		Request request = Request
				.create(0, Request.RequestMethod.POST, url)
				.setBitmapSize(BitmapUtils.defaultIconSize,
						BitmapUtils.defaultIconSize);

		Response response = execute(request);
		// For any status but 200, including 0 after an exception, null is returned.
		if (response.statusCode == 200) {
			bitmap = (Bitmap) response.result;
		}
		return bitmap;
	}
	
}

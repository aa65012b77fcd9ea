/*
 * Runs the GET and POST requests described by Request over a shared HttpClient and packs the
 * outcome into a Response. Each method builds the request, sends the stored cookie, and asks for
 * gzip. On status 200 it then stores any Set-Cookie headers, unwraps a gzip body, and turns the
 * body into the type chosen by Request.bodyType. Results reach the caller both through the
 * returned Response and through the optional ResponseCallback. Exceptions are caught, logged and
 * stored in Response.error instead of being thrown.
 */
package com.base.http;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.base.storage.prefs.SharedPrefs;
import com.base.util.BitmapUtils;
import com.base.util.Logger;
import com.base.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class HttpExecutor {

	public static Response executeGet(HttpClient client, Request request,
			ResponseCallback callback) {

		Logger.log(request.toString());

		Response result = new Response();
		// The query is appended to a copy of the URL, so request.url itself is left unchanged.
		StringBuilder uri = new StringBuilder(request.url);

		InputStream inputStream = null;
		if (request.formParams != null) {
			uri.append(request.url.indexOf("?") == -1 ? "?" : "&");
			String name;
			String value;
			try {
				for (int j = 0; j < request.formParams.size(); j++) {

					Pair<String, String> item = request.formParams
							.get(j);
					name = URLEncoder.encode(item.first, "UTF-8");
					value = URLEncoder.encode(item.second, "UTF-8");
					// Pairs whose encoded name or value is empty are left out, and each kept pair
					// ends with "&".
					if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
						uri.append(name).append("=").append(value).append("&");
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// An encoding failure stops before anything is sent, so statusCode stays 0 in the
				// returned Response.
				if (callback != null)
					callback.onException(request, e);
				result.error = e;
				return result;
			}

			uri.deleteCharAt(uri.length() - 1);
		}

		HttpGet get = new HttpGet(uri.toString());

		get.addHeader("Cookie", HttpManager.getCookie());
		get.addHeader("Accept-Encoding", "gzip");

		HttpResponse response = null;

		try {

			response = client.execute(get);

			// Check the Status
			result.statusCode = response.getStatusLine().getStatusCode();
			Logger.log("result.statusCode = " + result.statusCode);

			// Only 200 counts as success. Any other code, other 2xx included, goes to
			// onStatusError and leaves result null.
			if (result.statusCode == 200) {
				// Cookies are saved before the body is read, so they are kept even if parsing
				// later throws.
				saveCookies(response.getHeaders("Set-Cookie"),
						request.saveCookies);
				HttpEntity entity = response.getEntity();
				inputStream = entity.getContent();

				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");
				// The body stream is wrapped only when the server says it is gzip, so plain bodies
				// are read as they are.
				if (contentEncoding != null
						&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					inputStream = new GZIPInputStream(inputStream);
				}

				// parse the response
				result.result = parseResponse(request, inputStream);

				// If onSuccess throws, the generic catch below also calls onException for the same
				// request.
				if (callback != null)
					callback.onSuccess(request, result.result);
			} else {
				if (callback != null)
					callback.onStatusError(request, result.statusCode);
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			if (callback != null)
				callback.onException(request, e);
			result.error = e;
		} catch (IOException e) {
			e.printStackTrace();
			if (callback != null)
				callback.onException(request, e);
			result.error = e;
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null)
				callback.onException(request, e);
			result.error = e;
		} finally {
			// The stream is closed before the entity is drained, and close failures are only
			// logged so cleanup continues.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (response != null) {
				if (response.getEntity() != null) {
					try {
						response.getEntity().consumeContent();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// abort also runs after a completed exchange, as the last cleanup step.
			get.abort();
		}

		return result;
	}

	public static Response executePost(HttpClient client, Request request,
			ResponseCallback callback) {

		Logger.log(request.toString());

		InputStream inputStream = null;

		HttpPost post = new HttpPost(request.url);
		Response result = new Response();

		MultipartEntity mep = null;
		try {
			// Any file part switches the whole body to multipart, with the form pairs added after
			// the files as UTF-8 text parts. Otherwise the form pairs go as a URL-encoded UTF-8
			// body, and with neither the POST has no body.
			if (request.fileParams != null) {
				mep = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				for (int i = 0; i < request.fileParams.size(); i++) {
					mep.addPart(request.fileParams.get(i).first,
							request.fileParams.get(i).second);
				}
				if (request.formParams != null) {
					for (int i = 0; i < request.formParams.size(); i++) {
						mep.addPart(
								request.formParams.get(i).first,
								new StringBody(request.formParams.get(i).second, Charset.forName("UTF-8")));
					}
				}
				post.setEntity(mep);
			} else if (request.formParams != null) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				for (int i = 0; i < request.formParams.size(); i++) {
					params.add(new BasicNameValuePair(
							request.formParams.get(i).first,
							request.formParams.get(i).second));
				}
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			if (callback != null)
				callback.onException(request, e);
			result.error = e;
			// Returns before sending, with statusCode still 0.
			return result;
		}

		post.addHeader("Cookie", HttpManager.getCookie());
		post.addHeader("Accept-Encoding", "gzip");

		HttpResponse response = null;
		try {

			response = client.execute(post);

			// Check the Status
			result.statusCode = response.getStatusLine().getStatusCode();
			Logger.log("result.statusCode = " + result.statusCode);
			if (result.statusCode == 200) {
				HttpEntity entity = response.getEntity();
				inputStream = entity.getContent();
				Header contentEncoding = response
						.getFirstHeader("Content-Encoding");

				if (contentEncoding != null
						&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					inputStream = new GZIPInputStream(inputStream);
				}
				// set cookie
				saveCookies(response.getHeaders("Set-Cookie"),
						request.saveCookies);

				// Unlike GET, cookies here are saved after the gzip check, but still before
				// parsing.
				result.result = parseResponse(request, inputStream);

				if (callback != null)
					callback.onSuccess(request, result.result);
			} else {
				if (callback != null)
					callback.onStatusError(request, result.statusCode);
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			if (callback != null)
				callback.onException(request, e);
			result.error = e;
		} catch (IOException e) {
			e.printStackTrace();
			if (callback != null)
				callback.onException(request, e);
			result.error = e;
		} catch (Exception e) {
			e.printStackTrace();
			if (callback != null)
				callback.onException(request, e);
			result.error = e;
		} finally {

			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (response != null) {
				if (response.getEntity() != null) {
					try {
						response.getEntity().consumeContent();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			post.abort();
		}

		return result;
	}

	/**
	 * Replaces the stored cookie string with the joined Set-Cookie values. Unless isForce is true,
	 * this happens only when no cookie is stored yet.
	 */
	private static void saveCookies(Header[] headers, boolean isForce) {
		
		if(headers == null || headers.length == 0){
			return;
		}
		
		String token = HttpManager.getCookie();
		if (!isForce && !TextUtils.isEmpty(token)) {
			return;
		}

		StringBuffer tokenBuffer = new StringBuffer();
		for (Header item : headers) {
			// Each header's value is joined with ";". The last ";" is removed below.
			tokenBuffer.append(item.getValue()).append(";");
			
			String name = item.getName();
			String value = item.getValue();
			// Each value is also stored in SharedPrefs under the text before its first "=", e.g.
			// "sid=abc; Path=/" is stored under "sid".
			int index = value.indexOf("=");
			if(index != -1){
				String str = value.substring(0, index);
				SharedPrefs.getInstance().putString(str, value);
			}
		}

		// The loop appended at least one ";", and this trims the last one, so values "a=1" and
		// "b=2" give "a=1;b=2".
		if (tokenBuffer.length() >= 1) {
			tokenBuffer.deleteCharAt(tokenBuffer.length() - 1);
		}
		HttpManager.setCookie(tokenBuffer.toString());
	}

	/**
	 * Chooses the body reader from bodyType. An unknown bodyType yields a plain Object without
	 * reading the stream.
	 */
	private static Object parseResponse(final Request info,
			final InputStream responseBody) {

		Object res = null;

		switch (info.bodyType) {
		case Request.ResponseType.DEFAULT:
			res = StreamUtils.read(responseBody);
			break;

		case Request.ResponseType.STRING:
			res = StreamUtils.readString(responseBody, info.charset);
			break;

		case Request.ResponseType.BITMAP:
			// Width and height come from Request.setBitmapSize.
			res = BitmapUtils.decodeSampledStream(responseBody, info.width,
					info.height);
			break;

		default:
			res = new Object();
			break;
		}

		return res;
	}
}

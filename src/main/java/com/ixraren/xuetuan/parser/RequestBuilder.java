package com.ixraren.xuetuan.parser;

import android.text.TextUtils;

import com.base.app.FileStore;
import com.base.http.HttpManager;
import com.base.http.Request;
import com.base.http.Response;
import com.ixraren.xuetuan.activity.TupoApp;

/**
 * Builds and sends one request to the app's server: create(...), option setters, then send(...)
 * with alternating keys and values. Method 1 is GET, any other POST; 3 (login) and 6 (signup) also
 * save the reply's cookies and apply the user in a code 0 reply to TupoApp.account. The reply
 * envelope and the callback's parseResponse run on the worker thread; everything else reaches the
 * callback on the main thread.
 */
public class RequestBuilder extends ApiRequest<Object, Void, ApiEvent> {

    private final int requestId;
    private final String url;
    private final int method;
    private final ResponseCallback callback;
    private Object tag;
    private int requestType;
    private boolean cache;
    private boolean forceRefresh;
    private int retryCount;
    private int token;
    private int priority;
    private int parseType;
    private int nowPage;
    private boolean firstPage;
    private boolean autoJump;
    private boolean parseInBackground = true;
    private Request request;
    /** The file cache's key: url_id_method, each sent key_value, then the user id. */
    private final StringBuilder cacheKey;
    private ApiEvent cacheEvent;

    private RequestBuilder(int requestId, String url, int method, ResponseCallback callback) {
        this.requestId = requestId;
        this.url = url;
        this.method = method;
        this.callback = callback;
        request = Request.create(requestId, method == 1 ? Request.RequestMethod.GET
                : Request.RequestMethod.POST, url).setSaveCookies(isLogin());
        cacheKey = new StringBuilder(url).append('_').append(requestId).append('_').append(method);
    }

    /** A param that is sent and keys the cache; null and empty values are left out of both. */
    private void addParam(String name, Object value) {
        String text = value == null ? null : String.valueOf(value);
        if (!TextUtils.isEmpty(text)) {
            request.addParam(name, text);
            cacheKey.append('_').append(name).append('_').append(text);
        }
    }

    public static RequestBuilder create(int requestId, String url, int method, ResponseCallback callback) {
        return new RequestBuilder(requestId, url, method, callback);
    }

    private boolean isLogin() {
        return method == 3 || method == 6;
    }

    /** Keeps the reply in the file cache and delivers a cached one before the network reply. */
    public RequestBuilder setCache(boolean cache) {
        this.cache = cache;
        return this;
    }

    public RequestBuilder setCacheMode(int mode) {
        return setCache(mode != 0);
    }

    /** Skips the cached reply; the new one is still stored. */
    public RequestBuilder setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        return this;
    }

    public RequestBuilder setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /** The loading style handed to onRequestStart; the request id stays the one given to create. */
    public RequestBuilder setRequestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    public RequestBuilder setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public RequestBuilder setPage(int page) {
        addParam("page", page);
        return this;
    }

    public RequestBuilder setOffset(int offset) {
        addParam("offset", offset);
        return this;
    }

    public RequestBuilder setFlag(int flag) {
        request.flag = flag;
        return this;
    }

    public RequestBuilder setToken(int token) {
        this.token = token;
        return this;
    }

    public RequestBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public RequestBuilder setParseType(int parseType) {
        this.parseType = parseType;
        return this;
    }

    /** The lists' name for setRequestType: the loading style handed to onRequestStart. */
    public RequestBuilder setCategory(int category) {
        return setRequestType(category);
    }

    public RequestBuilder setNowPage(int nowPage) {
        this.nowPage = nowPage;
        return this;
    }

    public RequestBuilder setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
        return this;
    }

    public RequestBuilder setAutoJump(boolean autoJump) {
        this.autoJump = autoJump;
        return this;
    }

    public RequestBuilder setParseInBackground(boolean parseInBackground) {
        this.parseInBackground = parseInBackground;
        return this;
    }

    /** Adds the pairs (null and empty values are left out) and starts the request. */
    @Override
    public RequestBuilder send(Object... keyValues) {
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            addParam(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        cacheKey.append('_').append(TupoApp.account == null ? 0 : TupoApp.account.user_id);
        executeOnExecutor(THREAD_POOL_EXECUTOR);
        return this;
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onRequestStart(requestType);
        }
    }

    @Override
    protected ApiEvent doInBackground(Object... params) {
        if (cache && !forceRefresh) {
            String cached = FileStore.getInstance().readTextSafely(cacheKey.toString());
            if (!TextUtils.isEmpty(cached)) {
                cacheEvent = parse(cached);
                if (cacheEvent != null) {
                    publishProgress();
                }
            }
        }
        Response response = null;
        for (int i = 0; i <= retryCount && !isCancelled(); i++) {
            response = HttpManager.getInstance().execute(request);
            if (response != null && response.statusCode == 200 && response.result instanceof String) {
                break;
            }
        }
        ApiEvent event = response != null && response.statusCode == 200 && response.result instanceof String
                ? parse((String) response.result) : null;
        if (event == null) {
            event = newEvent(null);
            event.response = new ApiModels.ApiResponse();
            event.response.code = response == null ? 0 : response.statusCode;
            event.response.text = response == null || response.error == null ? null : response.error.toString();
            return event;
        }
        if (event.response.code == 0) {
            if (isLogin()) {
                try {
                    ResponseParser.applyAppConfig(event.response.raw);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (cache) {
                FileStore.getInstance().writeTextAlt(cacheKey.toString(), event.response.raw);
            }
        }
        return event;
    }

    private ApiEvent newEvent(ApiModels.ApiResponse response) {
        ApiEvent event = new ApiEvent();
        event.requestId = requestId;
        event.request = this;
        event.tag = tag;
        event.response = response;
        return event;
    }

    /** The envelope and the callback's parse; null when the body is no reply envelope. */
    private ApiEvent parse(String body) {
        ApiEvent event;
        try {
            event = newEvent(ResponseParser.parseResponse(body));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        if (callback != null) {
            event.response.data = callback.parseResponse(event);
        }
        return event;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        if (callback != null && !isCancelled()) {
            callback.onCacheLoaded(cacheEvent);
        }
    }

    @Override
    protected void onPostExecute(ApiEvent event) {
        if (callback == null) {
            return;
        }
        if (event.response.raw != null) {
            callback.onResponse(event);
        } else {
            callback.onRequestError(requestId, event.response.code, event.response.text, event);
        }
    }
}

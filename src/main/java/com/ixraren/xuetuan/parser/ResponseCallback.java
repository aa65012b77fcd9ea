package com.ixraren.xuetuan.parser;

/**
 * The screen side of a request. All methods but parseResponse run on the main thread.
 */
public interface ResponseCallback {

    /** Before the request leaves; state is the loading style given by setRequestType (0 by default). */
    void onRequestStart(int state);

    /** On the worker thread; the value becomes event.response.data. */
    Object parseResponse(ApiEvent event);

    /** A cached reply, delivered before the network reply. */
    void onCacheLoaded(ApiEvent event);

    /** The server's reply (HTTP 200); the screen checks event.response.code itself. */
    void onResponse(ApiEvent event);

    /** No reply: the HTTP status (0 when the connection failed) and a message. */
    void onRequestError(int requestId, int code, String message, ApiEvent event);
}

/*
 * Receives HttpExecutor outcomes: parsed body on 200, other status codes, or exceptions.
 */
package com.base.http;

public interface ResponseCallback {
	public void onSuccess(Request request, Object result);
    public void onStatusError(Request request, int statusCode);
    public void onException(Request request, Exception e);
    
}

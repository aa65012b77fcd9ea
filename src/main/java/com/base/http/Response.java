/*
 * Holds one request's outcome: HTTP status, caught exception, parsed body.
 */
package com.base.http;

public class Response<T> {
	
	public int statusCode;
	public Exception error;
	public T result;
	
}

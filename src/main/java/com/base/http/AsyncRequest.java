/*
 * Runnable that sends the given pairs as a POST to a URL through the shared HttpManager, ignoring
 * the Response.
 */
package com.base.http;

import java.util.List;

class AsyncRequest implements Runnable {
	private final String url;
	private final List params;

	AsyncRequest(String url, List params) {
		this.url = url;
		this.params = params;
	}

	@Override
	public void run() {

		Request request = Request.create(0, Request.RequestMethod.POST,
				url).addParams(params);
		HttpManager.getInstance().execute(request);
	}
	
}

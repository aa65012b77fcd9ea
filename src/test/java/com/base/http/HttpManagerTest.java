/*
 * Starts an HTTP server on a free local port whose handler logs each request into seen as three
 * lines (method and URI, Cookie header, body) and answers with a session cookie and the text reply
 * N. The tests then check query encoding, cookie carry-over and a multipart upload through
 * HttpManager.
 */
package com.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.base.app.AppContextHolder;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

	private HttpServer server;
	private String base;
	private final List<String> seen = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		AppContextHolder.context = RuntimeEnvironment.getApplication();
		// An empty cookie keeps a sid saved by an earlier test from reaching this test's first
		// request.
		HttpManager.setCookie("");
		HttpManager.getInstance().configure("test-agent", 5000);
		// Port 0 lets the system choose; base is built from the port it gave.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
					+ exchange.getRequestHeaders().getFirst("Cookie") + "\n"
					+ body.toString(StandardCharsets.UTF_8));
			exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
			// seen already holds this request, so the first reply is reply 1 and the second reply
			// 2.
			byte[] reply = ("reply " + seen.size()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		// Lets any request still running finish before the server goes away.
		com.base.async.Background.settle();
		server.stop(0);
	}

	@Test
	public void getSendsParamsAndSavesTheCookieForTheNextRequest() {
		Response first = HttpManager.getInstance().execute(
				Request.create(1, Request.RequestMethod.GET, base + "/a?x=1").addParam("name", "学团").addParam("empty", ""));
		assertEquals(200, first.statusCode);
		assertEquals("reply 1", first.result);
		// The newline right after the name parameter shows that empty was left out; name is joined
		// to the existing query with & and sent as UTF-8 percent escapes.
		assertTrue(seen.get(0), seen.get(0).startsWith("GET /a?x=1&name=%E5%AD%A6%E5%9B%A2\n"));

		HttpManager.getInstance().execute(Request.create(2, Request.RequestMethod.GET, base + "/b"));
		// Index 1 is the Cookie line; the first request set sid=abc, so the second must send it
		// back.
		String cookieLine = seen.get(1).split("\n")[1];
		assertTrue(cookieLine, cookieLine.startsWith("sid=abc"));
	}

	@Test
	public void multipartPostCarriesFileAndFormText() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up.txt");
		FileOutputStream out = new FileOutputStream(file);
		out.write("file-content".getBytes(StandardCharsets.UTF_8));
		out.close();

		Response response = HttpManager.getInstance().execute(Request.create(3, Request.RequestMethod.POST, base + "/up")
				.addFile("blob", file.getPath()).addParam("text", "你好"));

		assertEquals(200, response.statusCode);
		String request = seen.get(0);
		assertTrue(request, request.startsWith("POST /up\n"));
		assertTrue(request, request.contains("filename=\"up.txt\"") && request.contains("file-content"));
		assertTrue(request, request.contains("name=\"text\"") && request.contains("你好"));
	}
}

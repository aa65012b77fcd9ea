/*
 * Stand-in for the app's HTTP API server (ApiConfig.baseUrl, "<host>/api/v1.2/..."), which can't be
 * had here. A small in-process server on the JDK's com.sun.net.httpserver, bound to 127.0.0.1,
 * holding its data in memory (Store, loaded from a JSON data file) and answering the endpoints the
 * app calls in the wire form the app reads: HTTP 200 with {code, text, detail, hash}, detail an
 * object when code is 0. Each path's handlers dispatch on the "action" param.
 * The app is pointed at it only through ApiConfig.setBaseUrl(server.baseUrl()).
 * It also serves the files of the data's blob_dir as they are (GET /blobs/<path>), which stand for
 * the uploaded files, such as a board course's pictures and audio.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

	/** The API path the app builds its URLs under (ApiConfig.apiVersion). */
	public static final String PREFIX = "/api/v1.2";

	/** A handler for one path; it returns the detail of a code 0 reply or throws Call.Fail. */
	public interface Handler {
		JSONObject handle(Call c) throws Exception;
	}

	public final Store store;
	private final HttpServer http;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Map<String, Handler> handlers = new HashMap<>();

	private StubServer(int port, Store store) throws IOException {
		this.store = store;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(PREFIX, this::serve);
		http.createContext("/blobs/", this::blob);
		http.setExecutor(executor);
		AccountApi.register(this);
		HomeApi.register(this);
		ChannelApi.register(this);
		SettingsApi.register(this);
		GroupApi.register(this);
		PeopleApi.register(this);
		ChatApi.register(this);
		TribeApi.register(this);
		DebugApi.register(this);
		PostApi.register(this);
		CourseApi.register(this);
		PayApi.register(this);
		FavouriteApi.register(this);
		ForumApi.register(this);
		// A board message (type 132) holds its course JSON as extra_info.data, whose files name their
		// path under blob_dir; the app fetches them by URL (http://127.0.0.1:<port>/blobs/<path>).
		for (JSONObject c : store.list("courses")) {
			for (JSONObject m : Store.items(c, "messages")) {
				JSONObject info = m.getJSONObject("extra_info");
				JSONObject board = info != null ? info.getJSONObject("data") : null;
				JSONObject files = board != null ? board.getJSONObject("files") : null;
				if (files != null) {
					for (Map.Entry<String, Object> f : files.entrySet()) {
						f.setValue("http://127.0.0.1:" + port() + "/blobs/" + f.getValue());
					}
				}
			}
		}
		http.start();
	}

	/** Starts a server on the loopback port (0 = a free one) with the data read from the stream. */
	public static StubServer start(int port, InputStream data) throws IOException {
		return new StubServer(port, Store.load(data));
	}

	public static StubServer start(int port, String dataFile) throws IOException {
		try (InputStream in = new FileInputStream(dataFile)) {
			return start(port, in);
		}
	}

	/** Starts a server with the sample data shipped beside this class. */
	public static StubServer startWithSample(int port) throws IOException {
		InputStream res = StubServer.class.getResourceAsStream("sample-data.json");
		try (InputStream in = res != null ? res : new FileInputStream("stubs/server/sample-data.json")) {
			return start(port, in);
		}
	}

	/** Runs the server alone: java server.StubServer <port> <data file>. */
	public static void main(String[] args) throws IOException {
		StubServer s = args.length > 1 ? start(Integer.parseInt(args[0]), args[1])
				: startWithSample(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("stub server: " + s.baseUrl());
	}

	/** Registers the handler of a path below PREFIX, e.g. "/profile". */
	/** A second handler for a path is asked first; the actions it doesn't know go to the earlier one. */
	public void on(String path, Handler handler) {
		Handler earlier = handlers.get(path);
		handlers.put(path, earlier == null ? handler : c -> {
			try {
				return handler.handle(c);
			} catch (Call.Fail f) {
				if (!String.valueOf(f.getMessage()).startsWith("unknown action")) {
					throw f;
				}
				return earlier.handle(c);
			}
		});
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The base URL for ApiConfig.setBaseUrl, e.g. "http://127.0.0.1:40123/api/v1.2". */
	public String baseUrl() {
		return "http://127.0.0.1:" + port() + PREFIX;
	}

	/** The last SMS code sent to the mobile (also printed when sent), or null. */
	public String smsCode(String mobile) {
		synchronized (store) {
			return store.smsCodes.get(mobile);
		}
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** Sends the file under blob_dir that the path names, or HTTP 404 when there is none. */
	private void blob(HttpExchange ex) throws IOException {
		File f = new File(store.db.getString("blob_dir"), ex.getRequestURI().getPath().substring("/blobs/".length()));
		byte[] out = f.isFile() ? Files.readAllBytes(f.toPath()) : null;
		ex.sendResponseHeaders(out != null ? 200 : 404, out != null ? out.length : -1);
		try (OutputStream os = ex.getResponseBody()) {
			if (out != null) {
				os.write(out);
			}
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring(PREFIX.length());
		Handler h = handlers.get(path.length() > 1 && path.endsWith("/")
				? path.substring(0, path.length() - 1) : path);
		JSONObject reply;
		int status = 200;
		try {
			if (h == null) {
				status = 404;
				throw new Call.Fail(1, "no such path " + path);
			}
			synchronized (store) {
				JSONObject detail = h.handle(new Call(store, path, ex));
				reply = Store.obj("code", 0, "text", "", "detail", detail != null ? detail : new JSONObject());
			}
		} catch (Call.Fail f) {
			reply = Store.obj("code", f.code, "text", f.getMessage(),
					"detail", f.detail != null ? f.detail : new JSONObject());
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = Store.obj("code", 1, "text", String.valueOf(e));
		}
		reply.put("hash", Integer.toHexString(JSON.toJSONString(reply.get("detail")).hashCode()));
		// One object may stand in several places of a reply (a topic's images in each of its answers):
		// each is written out in full, as the app reads no "$ref".
		byte[] out = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect)
				.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}
}

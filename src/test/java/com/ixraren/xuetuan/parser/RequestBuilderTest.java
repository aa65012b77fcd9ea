/*
 * Checks RequestBuilder end to end against a local JDK HttpServer: how params are encoded for GET
 * and POST, what reaches each ResponseCallback method, retries on HTTP failure, the reply cache
 * and the handling of a login reply. The server records every request in seen and answers with the
 * next queued entry of replies, using status for each reply and setting a cookie numbered by the
 * request count. The callback turns each event into a one-line string in calls. awaitCalls pumps
 * the main looper because the callbacks arrive there.
 */
package com.ixraren.xuetuan.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.base.app.FileStore;
import com.base.http.HttpManager;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.bean.LoginManager;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {

    private HttpServer server;
    private String base;
    /** What the server saw: method, path and query, then the body. */
    private final List<String> seen = new ArrayList<String>();
    /** The replies the server gives, in turn. */
    private final List<String> replies = new ArrayList<String>();
    /**
     * Every reply uses this status until a test changes it, so a failing status also applies to
     * retries.
     */
    private int status = 200;
    /**
     * Tests compare whole strings, so the field order written by the callback below is part of
     * what they check.
     */
    private final List<String> calls = new ArrayList<String>();

    private final ResponseCallback callback = new ResponseCallback() {
        @Override
        public void onRequestStart(int state) {
            calls.add("start " + state);
        }

        @Override
        public Object parseResponse(ApiEvent event) {
            // The value returned here becomes event.response.data, which is why onResponse strings
            // contain "parsed <code>".
            return "parsed " + event.response.code;
        }

        @Override
        public void onCacheLoaded(ApiEvent event) {
            calls.add("cache " + event.requestId + " " + event.response.raw);
        }

        @Override
        public void onResponse(ApiEvent event) {
            calls.add("response " + event.requestId + " " + event.response.code + " " + event.response.text + " "
                    + event.response.notifyText + " " + event.response.data + " " + event.tag);
        }

        @Override
        public void onRequestError(int requestId, int code, String message, ApiEvent event) {
            calls.add("error " + requestId + " " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The cookie, user type and account are static, so they are reset here to keep one test
        // from seeing another's sign-in.
        HttpManager.setCookie("");
        TupoApp.userType = LoginManager.TYPE_STUDENT;
        TupoApp.account = new LoginManager();
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(body);
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + "\n"
                    + body.toString(StandardCharsets.UTF_8));
            // Each request consumes one queued reply in order, so a test must queue one reply per
            // expected request, retries included.
            byte[] reply = replies.remove(0).getBytes(StandardCharsets.UTF_8);
            // The first request sets sid=s1, the second sid=s2, and so on, which lets the login
            // test tell which reply's cookie was kept.
            exchange.getResponseHeaders().add("Set-Cookie", "sid=s" + seen.size() + "; Path=/");
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop(0);
    }

    /** Runs the main looper until the callback has had n calls. */
    private void awaitCalls(int n) throws InterruptedException {
        // Waits up to 10 seconds. The assertion demands an exact count and prints the calls seen,
        // so both missing and extra callbacks fail.
        long end = System.currentTimeMillis() + 10000;
        while (calls.size() < n && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(calls.toString(), n, calls.size());
    }

    @Test
    public void getSendsItsParamsAndHandsTheEnvelopeToTheCallback() throws Exception {
        replies.add("{\"code\":0,\"text\":\"\",\"detail\":{\"notify_text\":\"saved\"}}");
        RequestBuilder.create(7, base + "/home?action=list", 1, callback).setRequestType(2).setTag("12")
                .send("offset", 10, "subject", "", "id", null, "name", "学团");
        awaitCalls(2);
        // Params are appended to the existing query with "&". The empty "subject" and the null
        // "id" are left out, and the Chinese name is percent-encoded as UTF-8.
        assertEquals("GET /home?action=list&offset=10&name=%E5%AD%A6%E5%9B%A2\n", seen.get(0));
        assertEquals("start 2", calls.get(0));
        // Traced: requestId 7, code 0, empty text (hence the double space), notify_text "saved"
        // from detail, data "parsed 0" and tag "12".
        assertEquals("response 7 0  saved parsed 0 12", calls.get(1));
    }

    @Test
    public void postWithAnErrorCodeReachesTheReplyCallbackWithTheServerText() throws Exception {
        replies.add("{\"code\":3,\"text\":\"wrong code\"}");
        RequestBuilder.create(2, base + "/profile", 2, callback).send("action", "checkpwd", "password", "a b");
        awaitCalls(2);
        // Method 2 sends a POST with a form-encoded body, in which the space in "a b" becomes "+".
        assertEquals("POST /profile\naction=checkpwd&password=a+b", seen.get(0));
        // A non-zero server code still goes to onResponse rather than onRequestError; notifyText
        // is null because the reply has no detail.
        assertEquals("response 2 3 wrong code null parsed 3 null", calls.get(1));
    }

    @Test
    public void anHttpFailureGoesToTheErrorCallback() throws Exception {
        status = 500;
        replies.add("oops");
        replies.add("oops");
        // A retry count of 1 means two attempts: both queued replies are used, seen.size() is 2,
        // and only one onRequestError follows, carrying the HTTP status.
        RequestBuilder.create(4, base + "/x", 1, callback).setRetryCount(1).send();
        awaitCalls(2);
        assertEquals("error 4 500", calls.get(1));
        assertEquals(2, seen.size());
    }

    @Test
    public void aCachedReplyArrivesBeforeTheNetworkReply() throws Exception {
        String first = "{\"code\":0,\"detail\":{\"n\":1}}";
        replies.add(first);
        RequestBuilder.create(0, base + "/list", 2, callback).setCache(true).send("page", 1);
        // With nothing cached yet, only the start and network response arrive; the reply is then
        // written to the cache.
        awaitCalls(2);
        // The key the screens rebuild by hand to edit a cached reply: url_id_method_key_value_userId.
        assertEquals(first, FileStore.getInstance().readTextSafely(base + "/list_0_2_page_1_0"));
        calls.clear();

        replies.add("{\"code\":0,\"detail\":{\"n\":2}}");
        RequestBuilder.create(0, base + "/list", 2, callback).setCache(true).send("page", 1);
        // The second call finds the stored reply: start, then onCacheLoaded with the first raw
        // text, then the network response.
        awaitCalls(3);
        assertEquals("cache 0 " + first, calls.get(1));
        assertTrue(calls.get(2), calls.get(2).startsWith("response 0 0"));

        calls.clear();
        replies.add("{\"code\":0,\"detail\":{\"n\":3}}");
        RequestBuilder.create(0, base + "/list", 2, callback).setCache(true).setForceRefresh(true).send("page", 1);
        // setForceRefresh skips the cached reply, so only the start and the network response
        // arrive.
        awaitCalls(2);
        assertTrue(calls.get(1), calls.get(1).startsWith("response"));
    }

    @Test
    public void aLoginReplySignsTheUserInAndTellsTheScreens() throws Exception {
        final List<String> broadcasts = new ArrayList<String>();
        TupoApp.broadcastManager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("login.state.changed"));
        replies.add("{\"code\":0,\"detail\":{\"utype\":1,\"first_name\":\"\",\"last_name\":\"\",\"nickname\":\"Lin\","
                + "\"sign_text\":\"hi\",\"school2\":\"No.1\",\"mobile\":\"13800000000\",\"photo\":\"\",\"email\":\"\","
                + "\"name\":\"Lin\",\"user_type\":1,\"showname\":1,\"province\":11,\"user_id\":42,\"grade\":7,"
                + "\"city\":1,\"sex\":0,\"first_signup\":true}}");
        RequestBuilder.create(100, base + "/login", 3, callback).send("identity", "13800000000", "password", "pw");
        awaitCalls(2);
        assertTrue(seen.get(0), seen.get(0).startsWith("POST /login\n"));
        assertTrue(TupoApp.account.isLoggedIn());
        assertTrue(TupoApp.account.isFirstSignup());
        assertEquals(42, TupoApp.account.user_id);
        assertEquals("Lin", TupoApp.account.studentInfo.nickname);
        // The numeric user_id 42 from the reply is also kept as the string currentUserId.
        assertEquals("42", TupoApp.currentUserId);
        // The cookie set by this first reply (sid=s1) is the one HttpManager keeps.
        assertTrue(HttpManager.getCookie(), HttpManager.getCookie().contains("sid=s1"));
        // The login broadcast is delivered through the main looper, so it is idled before the
        // count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, broadcasts.size());
    }
}

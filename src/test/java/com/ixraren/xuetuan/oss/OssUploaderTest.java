/*
 * Signs in through the real login request against a stub server, then uploads a cache file with
 * OssUploader.uploadFile. It checks the returned URL, the bytes the uploader's client stored under
 * the key taken from that URL, and that a non-image file gives an empty string. The test confirms
 * the login before it uploads anything.
 */
package com.ixraren.xuetuan.oss;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;
import com.ixraren.xuetuan.parser.RequestBuilder;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OssUploaderTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startWithSample(0);
    }

    @After
    public void tearDown() {
        com.base.async.Background.settle();
        server.stop();
    }

    @Test
    public void uploadStoresTheFileUnderItsKeyAndReturnsItsUrl() throws Exception {
        ApiConfig.setBaseUrl(server.baseUrl());
        // get() blocks until the request completes; idling the main looper then runs the callbacks
        // posted there, so the account is signed in before the assertion.
        RequestBuilder.create(100, ApiConfig.loginUrl, 3, null).send("identity", "13800000001", "password", "123456").get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TupoApp.account.isLoggedIn());

        // The upper-case ".PNG" name is used deliberately: the URL is expected to end in ".png",
        // so the extension is lower-cased in the key.
        File photo = new File(TupoApp.appContext.getCacheDir(), "Photo.PNG");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        String url = OssUploader.uploadFile(photo.getPath(), "chat");

        assertTrue(url, url.startsWith("http://image.static.cdn.example/chat/") && url.endsWith(".png"));
        // Dropping the host prefix leaves the object key, "chat/" plus the generated name, which
        // is then looked up in the client's bucket.
        String key = url.substring("http://image.static.cdn.example/".length());
        File stored = OssUploader.ossClient.objectFile(OssUploader.bucket, key);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(stored.toPath()));

        File text = new File(TupoApp.appContext.getCacheDir(), "notes.txt");
        Files.write(text.toPath(), new byte[] {4});
        // A ".txt" file is not uploaded as a URL result; the call returns "" instead.
        assertEquals("", OssUploader.uploadFile(text.getPath(), "chat"));
    }
}

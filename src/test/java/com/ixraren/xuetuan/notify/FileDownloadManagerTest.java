package com.ixraren.xuetuan.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.base.util.BlobNames;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadManagerTest {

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

    /** Asks until the manager says the file is there (or a few seconds pass). */
    private boolean fetch(String url, String name) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (FileDownloadManager.getInstance().startDownloadIfAbsent(url, name)) {
                return true;
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return false;
    }

    @Test
    public void aFileIsFetchedOnceAndKeptUnderItsNamesType() throws Exception {
        String url = "http://127.0.0.1:" + server.port() + "/blobs/questions/1/answer.txt";
        assertFalse(FileDownloadManager.getInstance().startDownloadIfAbsent(url, "answer.txt"));
        assertTrue(fetch(url, "answer.txt"));
        File file = new File(BlobNames.getFilePath(url, "answer.txt"));
        assertEquals("Worked answer: x = 3\n", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals("text/plain", BlobNames.getMimeType(file));

        // Once there, the file is not fetched again, even when the server no longer has it.
        server.stop();
        assertTrue(FileDownloadManager.getInstance().startDownloadIfAbsent(url, "answer.txt"));
    }

    @Test
    public void aFailedDownloadIsTriedAgain() throws Exception {
        // The server's files come from a folder under target/, where the file appears later.
        File dir = new File("target/blobs");
        server.store.db.put("blob_dir", dir.getPath());
        File blob = new File(dir, "questions/1/later.txt");
        Files.deleteIfExists(blob.toPath());
        String url = "http://127.0.0.1:" + server.port() + "/blobs/questions/1/later.txt";
        assertFalse(FileDownloadManager.getInstance().startDownloadIfAbsent(url, "later.txt"));
        // It fails while the server has no such file; asked again, it is fetched again.
        com.base.async.Background.settle();
        assertFalse(FileDownloadManager.getInstance().startDownloadIfAbsent(url, "later.txt"));
        blob.getParentFile().mkdirs();
        Files.write(blob.toPath(), "now here".getBytes("UTF-8"));
        assertTrue(fetch(url, "later.txt"));
    }
}

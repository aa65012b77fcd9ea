/*
 * Downloads every file listed in a course's details into a destination folder on a worker thread,
 * then reports the outcome by local broadcast. onHandleIntent walks the details' file map, checks
 * each target with resolveFile and fetches it with downloadFile, stopping at the first failure.
 * The course JSON is written into the folder only when every file succeeds; otherwise data.txt
 * there is removed. Either way, a success or failed action carrying the request's course_id is
 * broadcast.
 */
package com.ixraren.basewhiteboard.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ixraren.whiteboard.whiteboard.bean.CourseDetail;
import com.ixraren.whiteboard.whiteboard.playback.CourseJsonParser;
import com.ixraren.whiteboard.whiteboard.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadAnimWhiteboarService extends LooperIntentService {

    public DownloadAnimWhiteboarService() {
        super("DownloadAnimWhiteboarService");
    }

    public DownloadAnimWhiteboarService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent i) {
        CourseDetail details = i.getParcelableExtra("details");
        String destFolder = i.getStringExtra("dest_folder");

        // Starts true, so an empty file map counts as success: the loop never runs, the JSON is
        // still written and success is broadcast.
        boolean success = true;
        for (String fileKey : details.files.keySet()) {
            File targetFile = resolveFile(destFolder, fileKey);
            // A key that escapes the folder, or whose canonical path cannot be resolved, fails the
            // whole request and no further files are fetched.
            if (targetFile == null) {
                success = false;
                break;
            }
            String url = details.files.get(fileKey);
            success = downloadFile(targetFile, url);
            if (!success) {
                break;
            }
        }

        Intent broadcastIntent = new Intent();
        if (success) {

            File targetFile = new File(destFolder);
            targetFile = FileUtils.getNamedTxtFile(targetFile, "data");
            FileUtils.writeText(CourseJsonParser.toJsonString(details), targetFile);

            broadcastIntent.setAction("action_download_anim_whiteboar_successed");
        } else {

            // Removing data.txt on failure leaves a partly downloaded folder without the course
            // JSON that the success branch writes.
            File f = new File(destFolder, "data.txt");
            if (f.exists()) {
                f.delete();
            }
            broadcastIntent.setAction("action_download_anim_whiteboar_failed");
        }
        // The course_id is copied from the incoming request into the broadcast, for both outcomes.
        broadcastIntent.putExtra("course_id", i.getStringExtra("course_id"));

        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(broadcastIntent);
    }

    /**
     * Creates the folder if needed and returns the file for fileName only if its canonical path
     * lies inside the folder's. Example: folder /d/c with key ../x resolves to /d/x, which does
     * not start with /d/c/, so null is returned. The appended separator also keeps /d/c2/y from
     * passing as inside /d/c.
     */
    private File resolveFile(String destFolder, String fileName) {
        File folder = new File(destFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(destFolder, fileName);
        try {
            String base = folder.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            if (!file.getCanonicalPath().startsWith(base)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Returns true without any network access when the target already exists, so files from an
     * earlier run are kept. Otherwise it streams the URL body to the file in 2048-byte chunks with
     * 10-second connect and read timeouts, and returns false on any exception.
     */
    private boolean downloadFile(File targetFile, String url) {
        if (!targetFile.exists()) {

            HttpURLConnection connection = null;
            InputStream input = null;
            FileOutputStream output = null;

            try {
                URL urlObj = new URL(url);
                connection = (HttpURLConnection) urlObj.openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                input = connection.getInputStream();
                output = new FileOutputStream(targetFile);
                int num = 0;
                byte[] bs = new byte[2048];

                while ((num = input.read(bs)) > 0) {
                    output.write(bs, 0, num);
                }
                output.flush();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                // Remove the partially written file so it is downloaded again next time
                if (targetFile.exists()) {
                    targetFile.delete();
                }
                return false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }

                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return true;
    }
}

/*
 * Uploads local files to an object-storage bucket using short-lived credentials held in the static
 * token and ossClient fields. uploadFile first calls ensureToken, which reuses a token cached per
 * user in FileStore or fetches a new one from the STS endpoint. ensureToken then builds or updates
 * the client and rewrites the cache. uploadFile next derives a content-addressed key from the
 * file's hash and name, picks a MIME type and host from the extension, and runs the put. It
 * returns the public URL, or an empty string when no token is available or the extension is
 * unsupported.
 */
package com.ixraren.xuetuan.oss;

import android.content.Context;
import android.support.v4.util.Pair;

import com.alibaba.a.a.b.c.h;
import com.base.app.FileStore;
import com.base.http.HttpManager;
import com.base.http.Request;
import com.base.http.Response;
import com.base.util.BlobNames;
import com.base.util.HashUtil;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.api.ApiConfig;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OssUploader {

  private static final String IMAGE_HOST = "http://image.static.cdn.example/";

  private static final String YUN_HOST = "http://yun.static.cdn.example/";

  private static final String MP3_EXT = "mp3";
  private static final String PNG_EXT = "png";
  private static final String JPG_EXT = "jpg";
  private static final String JPEG_EXT = "jpeg";
  private static final String WEBP_EXT = "webp";

  private static final String MIME_MP3 = "audio/mpeg";
  private static final String MIME_PNG = "image/png";
  private static final String MIME_JPG = "image/jpg";
  private static final String MIME_JPEG = "image/jpeg";
  private static final String MIME_WEBP = "image/webp";

  /**
   * Shared with OssCredentialProvider, which reads these fields whenever credentials are
   * requested.
   */
  public static OssToken token;
  public static com.alibaba.a.a.b.b_2 ossClient;
  static String bucket = "tupo-static";

  // Uses the cached STS token while it is valid, otherwise requests and caches a new one
  private static boolean ensureToken() {
    if (!TupoApp.account.isLoggedIn()) {
      return false;
    }

    // Cache key per account: a student with user_id 42 gives app-android-stu42, and user types
    // other than 1 and 2 get no role part.
    StringBuilder builder = new StringBuilder();

    builder.append("app-android-");

    switch (TupoApp.userType) {
      case 1:
        builder.append("stu");
        break;

      case 2:
        builder.append("tea");
        break;
    }

    builder.append(TupoApp.account.user_id);

    String text = FileStore.getInstance().readTextSafely(builder.toString());

    token = OssToken.parse(text, true);

    // Refreshes when no client exists, nothing usable was cached, or the seconds elapsed since
    // serverTime reach duration. With duration 3600 and serverTime 1000, a check at 4600 fetches a
    // new token.
    if (ossClient == null || token == null || token.duration <= (System.currentTimeMillis() / 1000 - token.serverTime)) {
      List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();

      params.add(new Pair<String, String>("action", "get_token"));
      if (TupoApp.userType == 1) {
        params.add(new Pair<String, String>("client_id", "app-android-" + "stu"));
      } else {
        params.add(new Pair<String, String>("client_id", "app-android-" + "tea"));
      }
      params.add(new Pair<String, String>("duration", "3600"));

      Request request = Request.create(0, 1, ApiConfig.stsUrl).addParams(params);
      Response response = HttpManager.getInstance().execute(request);

      if (response.statusCode == 200) {
        token = OssToken.parse((String) response.result, false);
      }

      if (token != null) {
        if (ossClient == null) {
          initClient(TupoApp.appContext, token.currentTime);
        } else {
          ossClient.a(token.currentTime);
        }

        try {
          JSONObject json = new JSONObject((String) response.result);

          // Saves the raw response plus the sT time, so the next parse from cache can run the
          // expiry check above.
          json.getJSONObject("detail").put("sT", token.serverTime);

          FileStore.getInstance().writeTextAlt(builder.toString(), json.toString());

          return true;
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else {
      return true;
    }

    return false;
  }

  private static void initClient(Context ctx, long currentTime) {
    com.alibaba.a.a.b.e.a_2.a();

    ossClient = com.alibaba.a.a.b.c_2.a();
    ossClient.a(ctx);
    ossClient.b("oss-cn-beijing.aliyuncs.com");
    ossClient.a(com.alibaba.a.a.b.c.a_2.PRIVATE);
    ossClient.a(com.alibaba.a.a.b.c.b_2.FEDERATION_TOKEN);
    ossClient.a(new OssCredentialProvider());
    ossClient.a(currentTime);

    com.alibaba.a.a.b.c.c_2 config = new com.alibaba.a.a.b.c.c_2();

    config.a(5 * 1000);
    config.b(15 * 1000);
    config.d(5);
    config.a(false);

    ossClient.a(config);
  }

  /**
   * Builds the key as bizName/fileHash_ followed by the first six characters of the name hash and
   * .ext, with the extension lowercased. So photo.JPG under chat becomes chat/<hash>_<6 chars>.jpg
   * with image/jpg on IMAGE_HOST. mp3 files go to YUN_HOST, and any other extension returns an
   * empty string before anything is uploaded.
   */
  public static String uploadFile(String path, String bizName) throws FileNotFoundException, h {
    String mime;

    if (!ensureToken()) {
      return "";
    }

    String host = IMAGE_HOST;
    String filename = BlobNames.getFileName(path);
    StringBuilder builder = new StringBuilder();

    builder.append(bizName).append("/");
    builder.append(HashUtil.hashFile(path)).append("_").append(HashUtil.hashString(filename).substring(0, 6));

    String ext = BlobNames.getExtension(filename).toLowerCase();

    if (ext.equals(JPEG_EXT)) {
      mime = MIME_JPEG;
    } else if (ext.equals(JPG_EXT)) {
      mime = MIME_JPG;
    } else if (ext.equals(MP3_EXT)) {
      mime = MIME_MP3;
      host = YUN_HOST;
    } else if (ext.equals(PNG_EXT)) {
      mime = MIME_PNG;
    } else if (ext.equals(WEBP_EXT)) {
      mime = MIME_WEBP;
    } else {
      return "";
    }

    builder.append(".").append(ext);

    com.alibaba.a.a.b.d.e bucketObj = ossClient.a(bucket);
    com.alibaba.a.a.b.d.g put = ossClient.a(bucketObj, builder.toString());

    put.k();
    put.c(path, mime);
    put.q();

    return new StringBuilder(String.valueOf(host)).append(builder.toString()).toString();
  }

  /**
   * Each call starts a new ChatUploadThread, so the token fetch and the upload run off the
   * caller's thread.
   */
  public static void startChatUpload() {
    ChatUploadThread chatUploadThread = new ChatUploadThread();

    chatUploadThread.start();
  }
}

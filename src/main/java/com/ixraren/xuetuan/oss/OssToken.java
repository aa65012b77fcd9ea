/*
 * Builds an OssToken from the detail object of a token response or from its cached copy. Any parse
 * failure, including a missing required key, is printed and turns into a null result.
 */
package com.ixraren.xuetuan.oss;

import org.json.JSONObject;

public class OssToken {
  public String accessKeyId;
  public String accessKeySecret;
  public long expiration;// 过期时间
  public String securityToken;
  public long duration;
  public long currentTime; // token提供时间
  public long serverTime;

  public static OssToken parse(String responseStr, boolean fromCache) {

    try {
      OssToken token = new OssToken();
      JSONObject object = new JSONObject(responseStr).getJSONObject("detail");

      token.accessKeyId = object.getString("AccessKeyId");
      token.accessKeySecret = object.getString("AccessKeySecret");
      token.expiration = object.getLong("Expiration");
      token.securityToken = object.getString("SecurityToken");
      token.duration = object.getLong("Duration");

      if (object.has("CurrentTs")) {
        token.currentTime = object.getLong("CurrentTs");
      } else {
        token.currentTime = System.currentTimeMillis() / 1000;
      }

      // Cached text must carry the sT key that OssUploader adds when saving, or parsing fails and
      // null is returned. Fresh responses take the device time in seconds instead, and later
      // expiry checks subtract from this value.
      if (fromCache) {
        token.serverTime = object.getLong("sT");
      } else {
        token.serverTime = System.currentTimeMillis() / 1000;
      }

      return token;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}

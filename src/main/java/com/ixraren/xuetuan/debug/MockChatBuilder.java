/*
 * Builds a fake chat poll response as a JSON string: buildChatArray makes a run of similar chat
 * messages with non-decreasing timestamps, buildResponseEnvelope wraps them with poll intervals
 * and first and last timestamps, and toResponseString nests that under detail with code 0. The
 * chat array must be non-empty, since the envelope reads its first and last entries.
 */
package com.ixraren.xuetuan.debug;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixraren.xuetuan.activity.TupoApp;

import java.util.Random;
import java.util.UUID;

/**
 * Mock构建器。用于构建模拟的聊天响应 
 *
 */
public class MockChatBuilder {
  
  /**
   * 
   * @param num 如果 > 0 则返回轮询历史数据，否则返回新数据
   */
  public static String buildResponseJson(int num, long startTime) {
    JSONArray chats = buildChatArray(num, startTime);
    JSONObject obj = buildResponseEnvelope(chats, null, null);
    return toResponseString(obj);
  }
  
  /**
   * 构建封装对象。
   */
  private static JSONObject buildResponseEnvelope(JSONArray chats, JSONArray  course, JSONArray notifyMsgs) {
    JSONObject obj = new JSONObject();
    obj.put("background_poll_interval", 15);
    obj.put("chats", chats);
    obj.put("course", course);
    // An empty array, as made when num is 0, makes this read throw.
    long startTime = chats.getJSONObject(0).getLong("timestamp");
    obj.put("first_chat_timestamp", startTime);
    obj.put("foreground_poll_interval", 3);
    obj.put("has_more", false);
    long endTime = chats.getJSONObject(chats.size() - 1).getLong("timestamp");
    obj.put("last_chat_timestamp", endTime);
    obj.put("notify_msgs", notifyMsgs);
    return obj;
  }
 
  private static JSONArray buildChatArray(int num, long startTime) {
    if (startTime == 0) {
      // A zero start time is replaced by the current time in milliseconds multiplied by 1000.
      startTime = System.currentTimeMillis() * 1000;
    }
    Random rnd = new Random();
    int counter = 0;
    JSONArray list = new JSONArray();
    if (num > 0) {
      // 拉取历史数据，asc排序
      for (int i = 0 ; i < num; ++i) {
        // counter stays 0, so each message is 0 to 9 later than the previous one; from 1000, three
        // steps might give 1004, 1004, 1011.
        startTime = startTime + counter + rnd.nextInt(10);
        JSONObject obj = buildChatMessage(startTime);
        list.add(obj);
      }
    } else {
      // 拉取新数据
      for (int i = Math.abs(num) ; i > 0; --i) {
        // Subtracting counter subtracts 0, so this branch also yields |num| non-decreasing
        // timestamps.
        startTime = startTime - counter + rnd.nextInt(10);
        JSONObject obj = buildChatMessage(startTime);
        list.add(obj);
      }
    }
    return list;
  }
  
  private static JSONObject buildChatMessage(long startTime) {
    JSONObject obj = new JSONObject();
    obj.put("uuid", UUID.randomUUID().toString());
    obj.put("from", "others");
    obj.put("photo", "http://q.qlogo.cn/qqapp/APP_ID/USER_OPENID/100");
    // uid is sent as a string built from the current account's user_id.
    obj.put("uid", TupoApp.account.user_id + "");
    obj.put("sender_id", 149494);
    obj.put("sender_user_type", 1);
    obj.put("sender_name", "测试用户");
    obj.put("type", 1);
    obj.put("text", "号外号外。。。blabla");
    obj.put("timestamp", startTime);
    obj.put("audio_length", 0);
    obj.put("channel_role", 5);
    return obj;
  }
  
  private static String toResponseString(JSONObject detail) {
    JSONObject resObj = new JSONObject();
    resObj.put("code", 0);
    resObj.put("detail", detail);
    resObj.put("text", "");
    return resObj.toJSONString();
  }
  
}

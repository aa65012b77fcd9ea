/*
 * Parses a JSON string with fastjson and sets a success flag from its oss_token field.
 */
package com.ixraren.xuetuan.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class OssTokenResult {
    public boolean success = true;

    public static OssTokenResult parse(String s) {

        OssTokenResult result = new OssTokenResult();

        JSONObject json = JSONObject.parseObject(s);

        String b64Token = json.getString("oss_token");

        // An empty or missing token goes through parseBoolean, which yields false, so success
        // becomes false. A non-empty token leaves the default true.
        if(TextUtils.isEmpty(b64Token)) {
            result.success = Boolean.parseBoolean(b64Token);
        }

        return result;
    }
}

/*
 * Holds a tribe's id, name, icon and two colour strings, built from a JSON object by fromJson.
 */
package com.ixraren.xuetuan.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 淘帮摘要
 */
public class TribeSummary implements Serializable {

    private static final long serialVersionUID = -8846653423742229194L;

    public int tribeId;
    public String name;
    public String icon;
    public String rgb;
    public String headerRgb;

    /**
     * Uses only opt getters, so absent keys give 0 or empty strings instead of throwing; the id
     * comes from the key id.
     */
    public static TribeSummary fromJson(JSONObject json) throws JSONException {
        TribeSummary t = new TribeSummary();
        t.tribeId = json.optInt("id");
        t.name = json.optString("name");
        t.icon = json.optString("icon");
        t.rgb = json.optString("rgb");
        t.headerRgb = json.optString("header_rgb");
        return t;
    }
}

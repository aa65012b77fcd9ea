package com.ixraren.xuetuan.analytics;

import android.support.v4.util.Pair;

import com.base.http.HttpManager;
import com.ixraren.xuetuan.api.ApiConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports numbered user actions (1 course intro, 2 pay, 4/6 open a free/paid module, 5 play,
 * 7 paywall, 8 consult, 9 buy, 29 refund, 30/31 pay choices, 33 playback) to the server's action
 * log, in the background; the reply is not read.
 */
public class ActionLogger {

    public static void logAction(int code) {
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>("code", String.valueOf(code)));
        HttpManager.postInBackground(ApiConfig.dlogUrl, params);
    }
}

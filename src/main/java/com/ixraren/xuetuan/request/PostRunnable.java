/*
 * Turns a flat array of alternating keys and values into name/value pairs and posts them to url
 * through HttpManager, on the thread that PostLauncher starts.
 */
package com.ixraren.xuetuan.request;

import android.support.v4.util.Pair;

import com.base.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 向服务端发送数据的任务
 * 
 */
class PostRunnable implements Runnable {

    private final String[] keyValues;

    private final String url;

    PostRunnable(String[] keyValues, String url) {
        this.keyValues = keyValues;
        this.url = url;
    }

    @Override
    public void run() {
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        // keyValues must have an even length; with an odd length, reading keyValues[i + 1] throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            Pair<String, String> param = new Pair<String, String>(keyValues[i],
                    keyValues[i + 1]);
            params.add(param);
        }

        HttpManager.postInBackground(url, params);
    }

}

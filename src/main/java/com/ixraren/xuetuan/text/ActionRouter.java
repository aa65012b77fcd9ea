package com.ixraren.xuetuan.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Turns the action a banner or a message carries into the Intent that performs it: a web
 * address opens in the browser. Other actions give null.
 */
public class ActionRouter {
    private static ActionRouter instance;

    public static synchronized ActionRouter getInstance() {
        if (instance == null) {
            instance = new ActionRouter();
        }
        return instance;
    }

    public Intent parseIntent(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        Uri uri = Uri.parse(data.trim());
        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            return new Intent(Intent.ACTION_VIEW, uri);
        }
        return null;
    }
}

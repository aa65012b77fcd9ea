/*
 * Service with no behaviour of its own; binding to it always throws UnsupportedOperationException.
 */
package com.ixraren.xuetuan.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PlaceholderService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

}

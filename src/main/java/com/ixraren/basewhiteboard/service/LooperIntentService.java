/*
 * Runs onHandleIntent for each start request on one background HandlerThread, keying queued
 * requests by the integer course_id extra. A newer request for a course replaces any still-queued
 * one for that course and jumps to the front of the queue. pendingStartIds keeps the latest start
 * id per key, so the handler can call stopSelf with it once the work is done.
 */
package com.ixraren.basewhiteboard.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.WorkerThread;
import android.util.SparseIntArray;

public abstract class LooperIntentService extends Service {

    private volatile Looper looper;
    private volatile ServiceHandler handler;
    private String name;
    private boolean intentRedelivery;
    /**
     * Maps each course key to its newest start id. It is guarded by its own lock because onStart
     * runs on the main thread and handleMessage on the worker thread.
     */
    private final SparseIntArray pendingStartIds = new SparseIntArray();

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            onHandleIntent((Intent) msg.obj);

            int lastId;
            synchronized (pendingStartIds) {
                // Falls back to the message's own start id when no entry remains. A request for
                // the same key that arrived during handling is removed from the queue here, and
                // its newer id is used instead.
                lastId = pendingStartIds.get(msg.what, msg.arg1);
                pendingStartIds.delete(msg.what);
                if (handler.hasMessages(msg.what)) {
                    handler.removeMessages(msg.what);
                }
            }

            // Stops the service only if this, or a dropped request, held the latest start id.
            stopSelf(lastId);
        }
    }

    public LooperIntentService(String name) {
        super();
        this.name = name;
    }

    /**
     * Sets whether {@link #onStartCommand(Intent, int, int)} returns
     * {@link Service#START_REDELIVER_INTENT} (enabled) or
     * {@link Service#START_NOT_STICKY} (disabled, the default).
     */
    public void setIntentRedelivery(boolean enabled) {
        intentRedelivery = enabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("IntentService[" + name + "]");
        thread.start();

        looper = thread.getLooper();
        handler = new ServiceHandler(looper);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The course_id extra must parse as an int, otherwise parseInt throws
        // NumberFormatException; the parsed value becomes the message's what. Example: requests
        // for courses 5 and then 7 arriving while the worker is busy run 7 first.
        int key = Integer.parseInt(intent.getStringExtra("course_id"));

        synchronized (pendingStartIds) {
            // Drop any pending request for the same course; the newest one goes to the front of the queue
            if (handler.hasMessages(key)) {
                handler.removeMessages(key);
            }

            Message msg = handler.obtainMessage();
            msg.what = key;
            msg.arg1 = startId;
            msg.obj = intent;
            pendingStartIds.put(key, startId);
            handler.sendMessageAtFrontOfQueue(msg);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        return intentRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        looper.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @WorkerThread
    protected abstract void onHandleIntent(Intent intent);
}

/*
 * Thread factory that names threads AsyncTask #1, #2 and so on; the atomic counter keeps the
 * numbers unique when several threads call newThread at once.
 */
package com.base.async;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class TaskThreadFactory implements ThreadFactory {
	
    private final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public Thread newThread(final Runnable r) {
        return new Thread(r, "AsyncTask #" + threadCounter.getAndIncrement());
    }
}

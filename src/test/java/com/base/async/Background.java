package com.base.async;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.shadows.ShadowLooper;

/**
 * What the app runs beside the test's thread: AsyncTask's pool (the app's requests), the threads
 * that its screens, services and queues start, timers, and the loopers they deliver to.
 * settle() runs the main looper until all of that is done. Each test calls it in its tear-down,
 * first, or once it has ended what runs until told (a screen's timer or poll, a board's surface),
 * and before the stand-in server stops, so that nothing it started delivers into the next test.
 * A test may also call it to let the requests in flight finish and their callbacks run.
 */
public final class Background {

    private Background() {
    }

    /** Runs the main looper until no work is left anywhere; fails, naming it, after 20 s. */
    public static void settle() {
        long end = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < 3; ) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> busy = busy();
            quiet = busy.isEmpty() ? quiet + 1 : 0;
            if (System.currentTimeMillis() > end) {
                fail("still running after 20 s: " + busy);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Sets a field of the app's object, private ones too: ends a loop that runs until the field
     * changes and has no other stop, such as a one-minute SMS-code countdown (its handler gone,
     * its seconds at 0). settle() then waits for the loop to see it.
     */
    public static void set(Object owner, String field, Object value) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                f.set(owner, value);
                return;
            } catch (NoSuchFieldException e) {
                // a field of a superclass
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no field " + field + " in " + owner.getClass());
    }

    /** The work in progress or queued: pool tasks, loopers' due messages, busy app threads. */
    private static List<String> busy() {
        List<String> busy = new ArrayList<String>();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        if (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
            busy.add("AsyncTask pool");
        }
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().isAlive() && !shadowOf(looper).isIdle()) {
                busy.add(looper.getThread().getName() + " looper");
            }
        }
        // A thread of the app's code that is not parked waiting for work (a request reading its
        // reply, a countdown or poll sleeping between rounds), and a timer (java.util.Timer's
        // thread) with a task scheduled.
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread t = e.getKey();
            if (t == Thread.currentThread() || t.getState() == Thread.State.WAITING) {
                continue;
            }
            String at = t.getName().matches("Timer-\\d+") ? "a timer" : null;
            for (StackTraceElement frame : e.getValue()) {
                if (at == null && frame.getClassName().matches("com\\.(ixraren|base)\\..*")) {
                    at = frame.toString();
                }
            }
            if (at != null) {
                busy.add(t.getName() + " at " + at);
            }
        }
        return busy;
    }
}

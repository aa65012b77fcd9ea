/*
 * Hands each task to an executor as future, which is built around worker, and brings results and
 * progress back through one static main-looper handler as messages carrying the task and its
 * payload. executeOnExecutor moves a task from PENDING to RUNNING just once. finish runs on the
 * main thread, picks onCancelled or onPostExecute by the cancelled flag, and then marks the task
 * FINISHED. SERIAL_EXECUTOR queues tasks and hands them to THREAD_POOL_EXECUTOR through
 * scheduleNext.
 */
package com.base.async;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs doInBackground on a worker thread and delivers its result to onPostExecute on the main
 * looper. Tasks run one at a time through SERIAL_EXECUTOR unless executeOnExecutor is given
 * THREAD_POOL_EXECUTOR.
 */
public abstract class AsyncTask<Params, Progress, Result> {

	private static final String LOG_TAG = "HttpAsyncTask";

	/**
	 * The pool keeps five core threads and a queue of ten, so a sixth thread starts only when ten
	 * tasks already wait. With 128 threads busy and the queue full, execute rejects the task.
	 */
	public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(5, 128, 1,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10), new TaskThreadFactory());

	public static final Executor SERIAL_EXECUTOR = new SerialExecutor();

	private static final int MESSAGE_POST_RESULT = 0x1;
	private static final int MESSAGE_POST_PROGRESS = 0x2;

	/**
	 * Every task shares this handler, and msg.obj is always {task, payload}: a result runs finish
	 * and progress runs onProgressUpdate, both on the main thread.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Object[] data = (Object[]) msg.obj;
			AsyncTask task = (AsyncTask) data[0];
			if (msg.what == MESSAGE_POST_RESULT) {
				task.finish(data[1]);
			} else if (msg.what == MESSAGE_POST_PROGRESS) {
				task.onProgressUpdate((Object[]) data[1]);
			}
		}
	};

	public enum Status {
		PENDING, RUNNING, FINISHED
	}

	static class SerialExecutor implements Executor {
		final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
		Runnable active;

		/**
		 * Wraps each runnable with this executor and starts it here only when nothing is active;
		 * otherwise it waits in tasks until scheduleNext polls it.
		 */
		public synchronized void execute(final Runnable r) {
			tasks.offer(new FinishingRunnable(this, r));
			if (active == null) {
				scheduleNext();
			}
		}

		synchronized void scheduleNext() {
			if ((active = tasks.poll()) != null) {
				THREAD_POOL_EXECUTOR.execute(active);
			}
		}
	}

	abstract static class Task implements Callable<Object> {
		Object[] params;
	}

	private final Worker worker;
	private final TaskFuture future;
	private volatile Status status = Status.PENDING;
	private final AtomicBoolean cancelled = new AtomicBoolean();
	final AtomicBoolean taskInvoked = new AtomicBoolean();

	public AsyncTask() {
		worker = new Worker(this);
		future = new TaskFuture(this, worker);
	}

	/**
	 * Posts only while taskInvoked is still false; once that flag is set, this path sends nothing.
	 */
	static void postFutureResult(AsyncTask owner, Object result) {
		if (!owner.taskInvoked.get()) {
			postResult(owner, result);
		}
	}

	static Object postResult(AsyncTask owner, Object result) {
		handler.obtainMessage(MESSAGE_POST_RESULT, new Object[] { owner, result }).sendToTarget();
		return result;
	}

	public final Status getStatus() {
		return status;
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled(Result result) {
		onCancelled();
	}

	protected void onCancelled() {
	}

	public final boolean isCancelled() {
		return cancelled.get();
	}

	/**
	 * The flag is set before the future is cancelled, so a result that still arrives goes to
	 * onCancelled and later progress is dropped.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		cancelled.set(true);
		return future.cancel(mayInterruptIfRunning);
	}

	public final Result get() throws Exception {
		return (Result) future.get();
	}

	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		return executeOnExecutor(SERIAL_EXECUTOR, params);
	}

	public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
		// A task runs at most once: a second call, or a call after it finished, only logs and
		// returns.
		if (status != Status.PENDING) {
			Log.w(LOG_TAG, "Cannot execute task: the task is " + status);
			return this;
		}
		status = Status.RUNNING;
		onPreExecute();
		// params must be in place before the future reaches the executor, which may run it at once
		// on another thread.
		worker.params = params;
		exec.execute(future);
		return this;
	}

	protected final void publishProgress(Progress... values) {
		if (!isCancelled()) {
			handler.obtainMessage(MESSAGE_POST_PROGRESS, new Object[] { this, values }).sendToTarget();
		}
	}

	private void finish(Object result) {
		if (isCancelled()) {
			onCancelled((Result) result);
		} else {
			onPostExecute((Result) result);
		}
		status = Status.FINISHED;
	}
}

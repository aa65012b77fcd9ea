/*
 * FutureTask that hands the result of its AsyncTask owner to AsyncTask.postFutureResult once the
 * computation ends.
 */
package com.base.async;

import android.util.Log;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class TaskFuture extends FutureTask {
	
	final AsyncTask owner;
	
	TaskFuture(AsyncTask owner, Callable<?> callable){
		super(callable);
		this.owner = owner;
	}
	
	@Override
	protected void done() {
        // done runs on completion or cancellation: a cancelled future posts null, an exception
        // from the callable is rethrown wrapped around its cause, and an interrupt is only logged,
        // with nothing posted.
        try {
            AsyncTask.postFutureResult(owner, get());
        } catch (InterruptedException e) {
            Log.w("HttpAsyncTask", e);
        } catch (ExecutionException e) {
            throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
        } catch (CancellationException e) {
        	AsyncTask.postFutureResult(owner, null);
        }
    }
}

/*
 * Wraps a task for AsyncTask.SerialExecutor and tells the executor to start its next queued task
 * when this one ends.
 */
package com.base.async;

class FinishingRunnable implements Runnable {
	
	final AsyncTask.SerialExecutor executor;
	private final Runnable task;
	
	FinishingRunnable(final AsyncTask.SerialExecutor executor, final Runnable task){
		this.executor = executor;
		this.task = task;
	}
	
	@Override
    public void run() {
        try {
            task.run();
        } finally {
            executor.scheduleNext();
        }
    }
}

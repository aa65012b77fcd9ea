/*
 * Callable that AsyncTask runs off the main thread: it marks the owner as invoked, lowers its
 * thread to background priority, then passes the doInBackground result for the task's params
 * through AsyncTask.postResult.
 */
package com.base.async;

import android.os.Process;

class Worker extends AsyncTask.Task {
		
	final AsyncTask owner;
	
	Worker(AsyncTask owner){
		this.owner = owner;
	}
	
	@Override
	public Object call() throws Exception {
		owner.taskInvoked.set(true);
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		return AsyncTask.postResult(owner, owner.doInBackground(this.params));
	}
}

/*
 * Runs a task that doubles its input and records what its callbacks see, once to completion and
 * once cancelled before it starts.
 */
package com.base.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskTest {

	/**
	 * JUnit makes a new instance for each test, so each test starts with an empty list.
	 */
	private final List<String> events = new ArrayList<String>();

	private class Doubler extends AsyncTask<Integer, Void, Integer> {
		Thread worker;

		@Override
		protected Integer doInBackground(Integer... params) {
			worker = Thread.currentThread();
			return params[0] * 2;
		}

		@Override
		protected void onPostExecute(Integer result) {
			assertEquals(Looper.getMainLooper().getThread(), Thread.currentThread());
			events.add("result " + result);
		}

		@Override
		protected void onCancelled() {
			events.add("cancelled");
		}
	}

	@Test
	public void runsInBackgroundAndDeliversOnTheMainLooper() throws Exception {
		Doubler task = new Doubler();
		task.execute(21);
		// get() waits only for doInBackground; onPostExecute is posted to the main looper, so
		// events stays empty until the idle call below.
		assertEquals(Integer.valueOf(42), task.get());
		assertNotEquals(Looper.getMainLooper().getThread(), task.worker);

		ShadowLooper.idleMainLooper();
		assertEquals("[result 42]", events.toString());
		assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
	}

	@Test
	public void cancelledTaskReportsCancelInsteadOfResult() throws Exception {
		Doubler task = new Doubler();
		// Cancelled before execute, so onCancelled is expected in place of onPostExecute.
		task.cancel(true);
		task.execute(1);
		ShadowLooper.idleMainLooper();
		assertTrue(events.toString(), events.contains("cancelled"));
	}
}

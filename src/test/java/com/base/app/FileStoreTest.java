/*
 * Gives the store the application context before asking for its instance, then writes and reads
 * text under a key full of URL characters. Both write methods must read back, and readTextSafely
 * must give an empty string for a key never written.
 */
package com.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileStoreTest {

	@Test
	public void writesAndReadsBackTextUnderUrlKeys() {
		AppContextHolder.context = RuntimeEnvironment.getApplication();
		FileStore store = FileStore.getInstance();
		String key = "http://127.0.0.1/api/v1.2/chcourse?action=playback_0_2_course_id_7_3";

		store.writeText(key, "学团 text");
		assertTrue(store.exists(key));
		assertEquals("学团 text", store.readText(key));

		store.writeTextAlt(key, "{\"code\":0}");
		assertEquals("{\"code\":0}", store.readTextSafely(key));
		assertEquals("", store.readTextSafely("missing"));
	}
}

/*
 * Feeds a hand-built course reply to ResponseParser.parseWeeklySchedule and checks how lessons are
 * placed in the resulting grid, indexed as [day][slot] with slots half an hour apart. Lessons
 * carry their planned start and end as strings of microseconds. The test covers splitting a lesson
 * that overruns into a later one, dropping a lesson before the first slot, and leaving empty slots
 * null.
 */
package com.ixraren.xuetuan.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixraren.xuetuan.bean.LessonItem;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

    /** Monday 1 January 2024 at hour:minute local time, in microseconds as the server sends it. */
    private static long micros(int hour, int minute) {
        // clear() zeroes every field, seconds and milliseconds included, so equal inputs give
        // equal timestamps; the JVM's local time zone is used.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2024, Calendar.JANUARY, 1, hour, minute);
        return c.getTimeInMillis() * 1000L;
    }

    private static JSONObject lesson(int id, long start, long end) throws Exception {
        // The timestamps go in as strings, and the assertions compare the parsed start and end
        // against the same string form.
        return new JSONObject().put("status", 1).put("course_id", id).put("title", "L" + id).put("color", "#fff")
                .put("channel_id", "c1").put("start_timestamp_plan", String.valueOf(start))
                .put("end_timestamp_plan", String.valueOf(end));
    }

    @Test
    public void weeklyScheduleSplitsALessonThatRunsIntoTheNextOne() throws Exception {
        JSONArray courses = new JSONArray()
                .put(lesson(1, micros(9, 0), micros(10, 30)))
                .put(lesson(2, micros(9, 40), micros(10, 0)))
                .put(lesson(3, micros(7, 0), micros(7, 30)));
        String reply = new JSONObject().put("code", 0)
                .put("detail", new JSONObject().put("courses", courses)).toString();

        // The grid comes back untyped, so it is cast to an array of raw lists.
        List[][] week = (List[][]) ResponseParser.parseWeeklySchedule(reply);

        // 9:00 is slot 2 of Monday; lesson 1 now ends where the 9:30 slot (lesson 2's, aligned) begins.
        List<LessonItem> nine = week[0][2];
        assertEquals(1, nine.size());
        assertEquals(1, nine.get(0).courseId);
        assertEquals(String.valueOf(micros(9, 30)), nine.get(0).endTimestampPlan);
        // The rest of lesson 1 comes first in the 9:30 slot, then lesson 2.
        List<LessonItem> nineThirty = week[0][3];
        assertEquals(2, nineThirty.size());
        assertEquals(1, nineThirty.get(0).courseId);
        assertEquals(String.valueOf(micros(9, 30)), nineThirty.get(0).startTimestampPlan);
        assertEquals(String.valueOf(micros(10, 30)), nineThirty.get(0).endTimestampPlan);
        assertEquals(2, nineThirty.get(1).courseId);
        // Before 8:00 nothing is placed.
        for (List slot : week[0]) {
            if (slot != null) {
                for (Object item : slot) {
                    assertEquals(false, ((LessonItem) item).courseId == 3);
                }
            }
        }
        // Tuesday has no lessons, and its slot is null rather than an empty list.
        assertNull(week[1][2]);
    }
}

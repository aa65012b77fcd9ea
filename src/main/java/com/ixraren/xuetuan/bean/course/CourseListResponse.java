/*
 * Builds one page of courses from JSON. It reads the offset through PagedResponse, parses each
 * element of the courses array with Course.parse, and aliases items to the course list.
 */
package com.ixraren.xuetuan.bean.course;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseListResponse extends PagedResponse implements Serializable {
    private static final long serialVersionUID = 1667261441509650048L;

    public ArrayList<Course> courses;

    public static CourseListResponse parseCourses(JSONObject data) throws JSONException {
        CourseListResponse response = new CourseListResponse();
        response.parseOffset(data);
        response.courses = new ArrayList<>();
        // items must be set before the size check below, which reads items rather than courses.
        response.items = response.courses;
        JSONArray array = data.optJSONArray("courses");
        for (int i = 0; array != null && i < array.length(); i++) {
            Course course = Course.parse(array.getJSONObject(i));
            response.courses.add(course);
        }
        // A non-empty page sets hasMore to true and an empty page sets it to false. For example, 0
        // courses ends paging.
        if (response.items.size() > 0) {
            response.hasMore = true;
        } else {
            response.hasMore = false;
        }
        return response;
    }
}

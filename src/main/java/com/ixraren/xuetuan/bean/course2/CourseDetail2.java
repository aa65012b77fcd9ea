/*
 * Turns a course-detail JSON object into a serializable tree. CourseDetail2 holds live casts and
 * modules, each Module holds knowledges, and each Knowledge holds courses. Each level's fromJson
 * parses its own fields and calls the next level's fromJson for every array element. The parent
 * then stamps position data onto the child: modules get a generated Chinese title, their index and
 * the module count, and knowledges get their index, the count and a numbered name. Missing arrays
 * give empty lists, while an array element that is not an object throws JSONException to the
 * caller.
 */
package com.ixraren.xuetuan.bean.course2;

import com.ixraren.xuetuan.bean.course.LiveChannel;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseDetail2 implements Serializable {
  private static final long serialVersionUID = 8078661601024237713L;
  public boolean bought;
  public ArrayList<Module> modules;
  public ArrayList<LiveChannel> liveCasts;

  public static CourseDetail2 fromJson(JSONObject json) throws JSONException {
    CourseDetail2 course = new CourseDetail2();
    // optJSONArray returns null when the key is missing or is not an array, so the list is always
    // created and is left empty in that case.
    JSONArray liveArray = json.optJSONArray("live_cast");

    course.liveCasts = new ArrayList<LiveChannel>();

    if (liveArray != null) {
      int len = liveArray.length();

      for (int i = 0; i < len; i++) {
        JSONObject jo = liveArray.getJSONObject(i);

        course.liveCasts.add(LiveChannel.parse(jo));
      }
    }

    course.bought = json.optBoolean("bought", false);

    JSONArray array = json.optJSONArray("modules");

    course.modules = new ArrayList<Module>();

    if (array != null) {
      int len = array.length();

      for (int i = 0; i < len; i++) {
        JSONObject jo = array.getJSONObject(i);
        Module module = Module.fromJson(jo);

        // The title comes only from the module's position, not from the JSON, so index 0 gives 模块一
        // and index 11 gives 模块十二.
        module.title = formatModuleName(i);
        module.moduleCount = len;
        module.index = i;

        course.modules.add(module);
      }
    }

    return course;
  }

  /**
   * Indexed by digit value, so slot 0 holds 十 rather than a zero numeral, and formatModuleName
   * uses that slot both as the tens marker and for the special case of ten.
   */
  public static String[] chineseNumerals = { "十", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

  /**
   * Builds the numeral backwards and reverses it at the end: the units digit first, then 十, then
   * the tens digit, then 块模. For index 20 (number 21) the builder holds 一十二块模, which reverses to
   * 模块二十一. A zero units digit is skipped and a tens digit of 1 writes only 十, so index 9 gives 模块十
   * and index 13 gives 模块十四. The tens digit indexes chineseNumerals, so only indexes 0 to 98 stay
   * inside the array.
   */
  public static final String formatModuleName(int index) {

    if (index + 1 == 10) {
      return "模块" + chineseNumerals[0];
    }

    StringBuilder builder = new StringBuilder();

    if ((index + 1) % 10 != 0) {
      builder.append(chineseNumerals[(index + 1) % 10]);
    }

    int tensDigit = (index + 1) / 10;

    if (tensDigit > 1) {
      builder.append(chineseNumerals[0]).append(chineseNumerals[tensDigit]);
    } else if (tensDigit > 0) {
      builder.append(chineseNumerals[0]);
    }

    builder.append("块模").reverse();

    return builder.toString();
  }

  public static class Module implements Serializable {

    private static final long serialVersionUID = -5593348598521724808L;
    public int completeRatio;
    public boolean freeTrial;
    public int id;
    public String img;
    public String name;
    public ArrayList<Knowledge> knowledges;
    public String title;
    public boolean hidden;
    public int index;
    public int moduleCount;

    public static Module fromJson(JSONObject json) throws JSONException {
      Module module = new Module();
      module.completeRatio = json.optInt("complete_ratio");
      module.freeTrial = json.optBoolean("free_trial", false);
      module.id = json.optInt("id");
      module.img = json.optString("img");
      module.name = json.optString("name");

      JSONArray array = json.optJSONArray("knowledges");

      module.knowledges = new ArrayList<Module.Knowledge>();

      if (array != null) {
        int len = array.length();

        for (int i = 0; i < len; i++) {
          JSONObject jo = array.getJSONObject(i);
          Knowledge knowledge = Knowledge.fromJson(jo);

          knowledge.index = i;
          knowledge.count = len;
          // Prefixes the 1-based position to the parsed name with no separator, so a first
          // knowledge named Intro becomes 1Intro.
          knowledge.name = (i + 1) + knowledge.name;
          module.knowledges.add(knowledge);
        }
      }

      return module;
    }

    public static class Knowledge implements Serializable {

      private static final long serialVersionUID = 9044481816712034403L;
      public boolean freeTrial;
      public int id;
      public String img;
      public String name;
      public ArrayList<Course> courses;
      public String length;
      public String face;
      public int index;
      public int count;

      public static Knowledge fromJson(JSONObject json) throws JSONException {
        Knowledge knowledge = new Knowledge();

        knowledge.freeTrial = json.optBoolean("free_trial", false);
        knowledge.id = json.optInt("id");
        knowledge.img = json.optString("img");
        knowledge.face = json.optString("face");
        knowledge.name = json.optString("name");
        knowledge.length = json.optString("length");

        JSONArray array = json.optJSONArray("courses");

        knowledge.courses = new ArrayList<Module.Knowledge.Course>();

        if (array != null) {
          int len = array.length();

          for (int i = 0; i < len; i++) {
            JSONObject jo = array.getJSONObject(i);

            knowledge.courses.add(Course.fromJson(jo));
          }
        }

        return knowledge;
      }

      public static class Course implements Serializable {

        private static final long serialVersionUID = -3593028471574339071L;
        public int courseId;

        public boolean free;
        public boolean played;
        public String title;

        public Course() {
          super();
        }

        public Course(int courseId, boolean free, boolean played, String title) {
          super();
          this.courseId = courseId;
          this.free = free;
          this.played = played;
          this.title = title;
        }

        public static Course fromJson(JSONObject json) throws JSONException {
          Course course = new Course();

          course.courseId = json.optInt("course_id");
          // optBoolean without a default also yields false for a missing key, which matches the
          // explicit false defaults used by the parent levels.
          course.free = json.optBoolean("free");
          course.played = json.optBoolean("played");
          course.title = json.optString("title");

          return course;
        }
      }
    }
  }
}

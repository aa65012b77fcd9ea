package com.ixraren.xuetuan.notify;

import com.base.storage.prefs.SharedPrefs;

/**
 * 年级信息表: grade names, their ids (the school year, 7 to 12) and the grade the home screen
 * shows, stored under "grade_home".
 */
public class GradeConfig {

    public static final String[] grades = {
            "\u521d\u4e00", "\u521d\u4e8c", "\u521d\u4e09", "\u9ad8\u4e00", "\u9ad8\u4e8c", "\u9ad8\u4e09"
    };

    public static final String DEFAULT_GRADE = grades[0];

    private static final int FIRST_GRADE_ID = 7;

    private static GradeConfig instance;

    public static synchronized GradeConfig getInstance() {
        if (instance == null) {
            instance = new GradeConfig();
        }
        return instance;
    }

    /** The name of a grade id; "" for an unknown id. */
    public String getGradeName(int gradeId) {
        int index = gradeId - FIRST_GRADE_ID;
        return index >= 0 && index < grades.length ? grades[index] : "";
    }

    /** The id of a grade name, as sent to the server; the default grade's id for an unknown name. */
    public String getGradeId(String gradeName) {
        return String.valueOf(FIRST_GRADE_ID + indexOf(gradeName));
    }

    /** The index in grades of the grade the home screen shows. */
    public int getCurrentIndex() {
        return indexOf(SharedPrefs.getInstance().getString("grade_home", DEFAULT_GRADE));
    }

    /** The id of the grade the home screen shows. */
    public int getCurrentGrade() {
        return FIRST_GRADE_ID + getCurrentIndex();
    }

    private static int indexOf(String gradeName) {
        for (int i = 0; i < grades.length; i++) {
            if (grades[i].equals(gradeName)) {
                return i;
            }
        }
        return 0;
    }
}

/*
 * Keeps the logged-in user's data, holding either a studentInfo or a tutorInfo according to the
 * global TupoApp.userType. updateFromJson switches that type when the response carries a different
 * utype, fills the matching holder and marks the session logged in; logout clears stored
 * preferences, the cookie and the holder. Both end by clearing BlobNames and broadcasting
 * login.state.changed, and both run under the instance lock that isLoggedIn and isFirstSignup also
 * take.
 */
package com.ixraren.xuetuan.bean;

import android.content.Intent;

import com.base.storage.prefs.SharedPrefs;
import com.base.http.HttpManager;
import com.base.util.BlobNames;
import com.ixraren.xuetuan.activity.TupoApp;
import com.ixraren.xuetuan.notify.GradeConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_STUDENT = 1;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_STUDENT_INFO = 1;
    public static final int TYPE_ANONYMOUS = 0;

    public int user_id = 0;

    private boolean loggedIn;
    private boolean firstSignup;
    public StudentInfo studentInfo;
    public CopyableState tutorInfo;

    /**
     * Creates only the holder for the current user type, 1 for studentInfo and 2 for tutorInfo;
     * for any other type both stay null.
     */
    public LoginManager() {
        switch (TupoApp.userType) {
            case TYPE_STUDENT_INFO:
                this.studentInfo = new StudentInfo();
                break;
            case 2:
                this.tutorInfo = new CopyableState();
                break;
        }
    }

    /**
     * Does nothing when the type is unchanged, so an existing holder keeps its data. On a change
     * it drops both holders, writes the new type to the global TupoApp.userType and creates the
     * matching holder.
     */
    private void switchUserType(int targetType) {
        if (TupoApp.userType != targetType) {
            studentInfo = null;
            tutorInfo = null;
            TupoApp.userType = targetType;
            switch (TupoApp.userType) {
                case TYPE_STUDENT_INFO:
                    studentInfo = new StudentInfo();
                    break;
                case 2:
                    tutorInfo = new CopyableState();
                    break;
            }
        }
    }

    /**
     * Required keys are read with getString and getInt, so a missing one throws JSONException out
     * of this method after some fields are already written, and the loggedIn update and broadcast
     * are skipped. province and city arrive as ints and are stored as strings, so 11 becomes "11".
     * level defaults to 2, membership is true only for 1, and firstSignup changes only in the type
     * 1 branch.
     */
    public synchronized void updateFromJson(JSONObject result) throws JSONException {
        switchUserType(result.optInt("utype", TupoApp.userType));
        switch (TupoApp.userType) {
            case LoginManager.TYPE_STUDENT_INFO:
                studentInfo.firstName = result.getString("first_name");
                studentInfo.lastName = result.getString("last_name");
                studentInfo.nickname = result.getString("nickname");
                studentInfo.signText = result.getString("sign_text");
                studentInfo.school = result.getString("school2");
                studentInfo.mobile = result.getString("mobile");
                studentInfo.photo = result.getString("photo");
                studentInfo.email = result.getString("email");
                studentInfo.name = result.getString("name");
                studentInfo.userType = result.getInt("user_type");
                studentInfo.showName = result.getInt("showname");
                studentInfo.province = "" + result.getInt("province");
                studentInfo.userId = result.getInt("user_id");
                studentInfo.grade = result.getInt("grade");
                studentInfo.city = "" + result.getInt("city");
                studentInfo.sex = result.getInt("sex");
                studentInfo.level = result.optInt("level", 2);
                studentInfo.membership = result.optInt("membership") == 1;
                firstSignup = result.optBoolean("first_signup", false);
                user_id = studentInfo.userId;
                TupoApp.currentUserId = String.valueOf(studentInfo.userId);
                SharedPrefs.getInstance().put("grade", GradeConfig.getInstance().getGradeName(studentInfo.grade));
                break;
            // For user type 2, each key goes into the tutorInfo field on the same line, and the
            // field names differ from the keys; state takes user_id, which then also sets user_id
            // and the global current id.
            case 2:
                tutorInfo.pageSize = result.getInt("bad_review");
                tutorInfo.avatar = result.getString("education");
                tutorInfo.startIndex = result.getInt("general_review");
                tutorInfo.endIndex = result.getInt("good_review");
                tutorInfo.groupId = result.getInt("level");
                tutorInfo.label = result.getString("name");
                tutorInfo.ratio = result.getDouble("online_price");
                tutorInfo.text = result.getString("photo");
                tutorInfo.city = result.getString("profession");
                tutorInfo.nickname = result.getString("school");
                tutorInfo.remark = result.getString("sign_text");
                tutorInfo.grade = result.getInt("total_of_sloved_question");
                tutorInfo.subject = result.getInt("total_seconds_of_lesson");
                tutorInfo.state = result.getInt("user_id");
                user_id = tutorInfo.state;
                TupoApp.currentUserId = String.valueOf(tutorInfo.state);
                break;
        }
        // Reached for any user type; for a type other than 1 or 2, no profile field is set, but
        // the session is still marked logged in.
        loggedIn = true;
        notifyLoginStateChanged();
    }

    public synchronized void logout() {
        // Uses user_id as the preference key before it is reset to 0 below, so this step must come
        // first.
        SharedPrefs.getInstance().put(String.valueOf(user_id), -1);
        SharedPrefs.getInstance().put("selfInfo", "");
        HttpManager.setCookie("");
        switch (TupoApp.userType) {
            case TYPE_STUDENT_INFO:
                studentInfo.reset();
                break;
            case 2:
                tutorInfo.reset();
                break;
        }
        user_id = 0;
        TupoApp.currentUserId = TupoApp.defaultUserId;
        loggedIn = false;
        notifyLoginStateChanged();
    }

    public synchronized boolean isLoggedIn() {
        return loggedIn;
    }

    public synchronized boolean isFirstSignup() {
        return firstSignup;
    }

    /**
     * Called last by both updateFromJson and logout, after the state fields are updated.
     */
    private void notifyLoginStateChanged() {
        BlobNames.clear();
        Intent intent = new Intent("login.state.changed");
        TupoApp.broadcastManager.sendBroadcast(intent);
    }

    /**
     * Returns false whenever there is no studentInfo, as for user type 2.
     */
    public boolean isMembership() {
        return studentInfo != null ? studentInfo.membership : false;
    }
}

package com.ixraren.xuetuan.util;

import android.content.Context;
import android.content.Intent;

import com.ixraren.xuetuan.activity.StudentDetailActivity;
import com.ixraren.xuetuan.activity.TeacherDetailActivity;

/**
 * Opens a user's home page from an avatar or a name.
 */
public class UserPageUtil {

    /** The tutor page for user type 2, the student page for any other. */
    public static void openUserPage(Context context, int userType, String userId, String name) {
        Intent intent = new Intent(context, userType == 2 ? TeacherDetailActivity.class : StudentDetailActivity.class);
        intent.putExtra("user_id", userId);
        intent.putExtra("nick_name", name);
        context.startActivity(intent);
    }
}

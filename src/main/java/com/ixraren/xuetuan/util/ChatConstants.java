package com.ixraren.xuetuan.util;

import java.util.HashMap;
import java.util.Map;

import com.ixraren.xuetuan.R;

/**
 * Chat type codes and the subject pictures of the question screens.
 */
public class ChatConstants {

    /** Subject code (notify.SubjectTable.subjectCodes) to its picture. */
    public static final Map<String, Avatar> avatars = new HashMap<String, Avatar>();
    static {
        int[] images = { R.drawable.kemu_1001, R.drawable.kemu_1002, R.drawable.kemu_1003,
                R.drawable.kemu_1004, R.drawable.kemu_1005, R.drawable.kemu_1006, R.drawable.kemu_1007,
                R.drawable.kemu_1008, R.drawable.kemu_1009, R.drawable.kemu_1010, R.drawable.kemu_1011 };
        for (int i = 0; i < images.length; i++) {
            avatars.put(String.valueOf(1001 + i), new Avatar(images[i]));
        }
    }

    public static class Avatar {
        public final int imageResId;

        Avatar(int imageResId) {
            this.imageResId = imageResId;
        }
    }

    public static class ChatType {
        public static final int TEACHER = 0;
        public static final int STUDENT = 1;
        public static final int XUETUAN = 2;

        /**
         * The chat type of a contact's user type (Contact.UT_*): a student chat 1, a tutor chat 0,
         * a group chat 2, as Contact.getExtraObject reads them. Custom, system and picked chats
         * keep their user type as chat type.
         */
        public static int fromUserType(int userType) {
            switch (userType) {
            case 1:
                return STUDENT;
            case 2:
                return TEACHER;
            case 100:
                return XUETUAN;
            default:
                return userType;
            }
        }
    }
}

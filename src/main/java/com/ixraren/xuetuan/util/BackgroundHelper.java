package com.ixraren.xuetuan.util;

import com.ixraren.xuetuan.R;

/**
 * Backgrounds chosen by a message's type.
 */
public class BackgroundHelper {

    private static final int[] TITLE_BARS = { R.drawable.question_msg_titlebar_0, R.drawable.question_msg_titlebar_1,
            R.drawable.question_msg_titlebar_2, R.drawable.question_msg_titlebar_3 };

    /** The title bar of a pushed question message: one colour per type 1 to 3, gray for others. */
    public static int getTitleBarBackground(int type) {
        return type > 0 && type < TITLE_BARS.length ? TITLE_BARS[type] : TITLE_BARS[0];
    }
}

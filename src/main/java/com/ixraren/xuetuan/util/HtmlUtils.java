package com.ixraren.xuetuan.util;

import android.text.Html;
import android.text.SpannableStringBuilder;

/**
 * The server's HTML texts as plain or styled text.
 */
public class HtmlUtils {

    public static String toPlainText(String html) {
        return html == null ? "" : Html.fromHtml(html).toString();
    }

    public static SpannableStringBuilder parseHtml(String html) {
        return new SpannableStringBuilder(html == null ? "" : Html.fromHtml(html));
    }
}

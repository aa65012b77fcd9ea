package com.ixraren.xuetuan.text;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.List;

/**
 * Turns the server's HTML texts into styled text.
 */
public class TextFormatter {

    public static CharSequence format(String html) {
        return html == null ? "" : Html.fromHtml(html);
    }

    /**
     * Splits html into segments in reading order: styled text runs (SpannableStringBuilder) and
     * pictures (the img src). Blank runs between pictures are left out.
     */
    public static void parse(String html, Html.ImageGetter imageGetter, Html.TagHandler tagHandler,
            List<TextSegment> segments) {
        Spanned spanned = Html.fromHtml(html, imageGetter, tagHandler);
        ImageSpan[] images = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        int start = 0;
        for (ImageSpan image : images) {
            int imageStart = spanned.getSpanStart(image);
            addText(spanned, start, imageStart, segments);
            segments.add(new TextSegment(TextSegment.TYPE_IMAGE, image.getSource()));
            start = spanned.getSpanEnd(image);
        }
        addText(spanned, start, spanned.length(), segments);
    }

    private static void addText(Spanned spanned, int start, int end, List<TextSegment> segments) {
        if (start < end && spanned.subSequence(start, end).toString().trim().length() > 0) {
            segments.add(new TextSegment(TextSegment.TYPE_TEXT, new SpannableStringBuilder(spanned, start, end)));
        }
    }
}

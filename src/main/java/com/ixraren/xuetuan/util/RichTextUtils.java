/*
 * Holds two parallel arrays: code i in emojiNames is drawn with drawable i in emojiIcons, so both
 * must keep the same length and order. setRichText covers every occurrence of each code with an
 * ImageSpan, so the text still holds the code characters but shows pictures.
 */
package com.ixraren.xuetuan.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.ixraren.xuetuan.R;

/**
 * The emoji table, and texts shown with their emoji codes drawn as pictures.
 */
public class RichTextUtils {

    /** The codes the emoji grids insert, in grid order. */
    public static final String[] emojiNames = {
            "[微笑]", "[大笑]", "[害羞]", "[流泪]", "[生气]", "[惊讶]", "[得意]", "[睡觉]",
            "[疑问]", "[再见]", "[赞]", "[加油]", "[鼓掌]", "[握手]", "[爱心]", "[玫瑰]"
    };

    /**
     * The drawable at index i draws emojiNames[i].
     */
    private static final int[] emojiIcons = {
            R.drawable.emoji_0, R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3,
            R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6, R.drawable.emoji_7,
            R.drawable.emoji_8, R.drawable.emoji_9, R.drawable.emoji_10, R.drawable.emoji_11,
            R.drawable.emoji_12, R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_15
    };

    public static void setRichText(Context context, TextView view, CharSequence text) {
        setRichText(context, view, text, 0);
    }

    /**
     * Shows text with each emoji code drawn as its picture, size pixels high (0: the text's
     * size).
     */
    public static void setRichText(Context context, TextView view, CharSequence text, int size) {
        // A null text becomes empty, and spans already on a Spanned input are kept.
        SpannableStringBuilder ssb = new SpannableStringBuilder(text == null ? "" : text);
        // A size of 0 or less falls back to the view's text size in pixels.
        int height = size > 0 ? size : (int) view.getTextSize();
        // Setting spans never changes the text's length, so indexes found in this plain copy stay
        // valid in ssb.
        String plain = ssb.toString();
        for (int i = 0; i < emojiNames.length; i++) {
            int index = plain.indexOf(emojiNames[i]);
            while (index >= 0) {
                Drawable icon = context.getResources().getDrawable(emojiIcons[i]);
                icon.setBounds(0, 0, height, height);
                ssb.setSpan(new ImageSpan(icon), index, index + emojiNames[i].length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search resumes after the match, so "[赞][赞]" gets spans at 0–3 and 3–6.
                index = plain.indexOf(emojiNames[i], index + emojiNames[i].length());
            }
        }
        view.setText(ssb);
    }
}

package com.ixraren.xuetuan.text;

/**
 * One piece of a rich text: a run of styled text, or a picture whose text is its URL.
 */
public class TextSegment {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMAGE = 1;

    public int type;
    public CharSequence text;

    public TextSegment(int type, CharSequence text) {
        this.type = type;
        this.text = text;
    }
}

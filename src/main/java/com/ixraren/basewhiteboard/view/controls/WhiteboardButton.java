/*
 * Plain holder for one whiteboard toolbar button: an id, an icon resource, a click listener, a
 * style code and an enabled flag, all public and mutable.
 */
package com.ixraren.basewhiteboard.view.controls;

import android.view.View;

public class WhiteboardButton {

    public int buttonId;
    public int iconResId;
    public View.OnClickListener clickListener;
    public int style;
    public boolean enabled;

    /**
     * Shorter constructors chain down to the full one, defaulting style to 0 and enabled to true.
     */
    public WhiteboardButton(int bId, int iId, View.OnClickListener cl) {
        this(bId, iId, cl, 0);
    }

    public WhiteboardButton(int bId, int iId, View.OnClickListener cl,
            int style) {
        this(bId, iId, cl, style, true);
    }

    public WhiteboardButton(int bId, int iId, View.OnClickListener cl,
            int style, boolean enabled) {
        buttonId = bId;
        iconResId = iId;
        clickListener = cl;
        this.style = style;
        this.enabled = enabled;
    }
}

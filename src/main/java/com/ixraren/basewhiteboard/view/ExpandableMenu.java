/*
 * Image view that opens a popup of WhiteboardButton items next to itself when tapped. Each
 * constructor registers a one-shot MenuPreDrawListener, which after measurement installs a
 * MenuClickListener carrying the smaller of the view's width and height. The click then asks
 * PopupHelper to show the list passed to setMenus, placed according to orientation.
 */
package com.ixraren.basewhiteboard.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixraren.basewhiteboard.ResourceIds;
import com.ixraren.basewhiteboard.view.controls.WhiteboardButton;

import java.util.List;

public class ExpandableMenu extends ImageView {

    final public static int ORIENTATION_TOP = 0;
    final public static int ORIENTATION_BOTTOM = 1;
    final public static int ORIENTATION_LEFT = 2;
    final public static int ORIENTATION_RIGHT = 3;
    List<WhiteboardButton> menus;

    /**
     * One of the ORIENTATION_ constants; PopupHelper uses it to choose the popup's side and the
     * direction of its row.
     */
    int orientation;

    @SuppressLint("NewApi")
    public ExpandableMenu(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readStyle(context, attrs);
        setupPreDrawListener(context);
    }

    public ExpandableMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readStyle(context, attrs);
        setupPreDrawListener(context);
    }

    public ExpandableMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        readStyle(context, attrs);
        setupPreDrawListener(context);
    }

    public ExpandableMenu(Context context) {
        super(context);
        setupPreDrawListener(context);
    }

    private void readStyle(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.StyleableId.DragViewStyle);
        // When the layout does not set expand_orientation, the default 3 is ORIENTATION_RIGHT.
        orientation = a.getInt(ResourceIds.StyleableId.DragViewStyle_expand_orientation, 3);
        a.recycle();
    }

    /**
     * Until this is called with a non-null list, taps show nothing.
     */
    public void setMenus(List<WhiteboardButton> menus) {
        this.menus = menus;
    }

    private void setupPreDrawListener(final Context context) {
        getViewTreeObserver().addOnPreDrawListener(new MenuPreDrawListener(this));
    }

    final void setOnclickListener(final int size){
        setOnClickListener(new MenuClickListener(this, size));
    }
}

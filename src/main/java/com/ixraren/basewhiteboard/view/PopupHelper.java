/*
 * Builds and shows the popup for an ExpandableMenu, using one static PopupWindow shared by all
 * menus. showMenu closes any open popup, builds a row or column of icon views with buildMenuView,
 * wraps it in a focusable window and places it beside the source with positionWindow.
 * MenuItemClickListener dismisses the same static window after an item is chosen.
 */
package com.ixraren.basewhiteboard.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixraren.basewhiteboard.ResourceIds;
import com.ixraren.basewhiteboard.view.controls.WhiteboardButton;

import java.util.List;

public class PopupHelper {

    static PopupWindow popupWindow;

    public static PopupWindow showMenu(ExpandableMenu source, int size, int orientation, List<WhiteboardButton> menus) {
        if (popupWindow != null) {
            // Only one popup is open at a time; the old one is closed even when menus is null and
            // nothing new is shown.
            popupWindow.dismiss();
        }

        if (menus == null) {
            return null;
        }

        Context context = source.getContext();
        int padding = (int) context.getResources().getDimension(ResourceIds.DimenId.menu_icon_padding);
        View menu = buildMenuView(context, source, size, padding, orientation, menus);
        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(menu, width, height, true);
        // An empty background drawable, together with outside touchability, lets a tap outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        int margin = (int) context.getResources().getDimension(ResourceIds.DimenId.expand_menu_margin);
        // The size passed on is the full icon cell; for example, a 40-pixel icon with 8-pixel
        // padding gives 56.
        positionWindow(source, size + padding * 2, orientation, popupWindow, margin);

        return popupWindow;
    }

    private static void positionWindow(ExpandableMenu source, int size, int orientation, PopupWindow window, int margin) {
        int[] l = new int[2];
        source.getLocationOnScreen(l);
        View content = window.getContentView();
        // The content is measured with no limits because it has not been laid out before showing,
        // and TOP and LEFT need its height or width. For LEFT and RIGHT the y offset centres the
        // row on the source: a 40-pixel source with 56-pixel cells gives l[1] - 8. Orientation
        // values other than the four constants show nothing.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        content.measure(unspecified, unspecified);
        if (orientation == ExpandableMenu.ORIENTATION_TOP) {
            window.showAtLocation(source, Gravity.NO_GRAVITY, l[0], l[1] - content.getMeasuredHeight());
        } else if (orientation == ExpandableMenu.ORIENTATION_BOTTOM) {
            window.showAsDropDown(source, 0, 0);
        } else if (orientation == ExpandableMenu.ORIENTATION_LEFT) {
            window.showAtLocation(source, Gravity.NO_GRAVITY, l[0] - content.getMeasuredWidth() - margin, l[1] + (source.getHeight() - size) / 2);
        } else if (orientation == ExpandableMenu.ORIENTATION_RIGHT) {
            window.showAtLocation(source, Gravity.NO_GRAVITY, l[0] + source.getWidth() + margin, l[1] + (source.getHeight() - size) / 2);
        }
    }

    private static View buildMenuView(Context context, ExpandableMenu source, int size, int padding, int orientation, List<WhiteboardButton> menus) {
        LinearLayout result = new LinearLayout(context );
        result.setBackgroundResource(ResourceIds.DrawableId.bg_expand_menu);
        // Top and bottom menus stack their items in a column; left and right menus lay them out in
        // a row.
        result.setOrientation(orientation == ExpandableMenu.ORIENTATION_TOP || orientation == ExpandableMenu.ORIENTATION_BOTTOM
                ? LinearLayout.VERTICAL
                : LinearLayout.HORIZONTAL);
        int iconDimen = size + padding * 2;
        // One square layout-params object is shared by every icon view.
        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(iconDimen, iconDimen);
        for (int i = 0; i < menus.size(); i++) {
            ImageView iv = new ImageView(context);
            iv.setLayoutParams(lpIcon);
            iv.setPadding(padding, padding, padding, padding);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);

            WhiteboardButton menu = menus.get(i);
            iv.setImageResource( menu.iconResId);
            iv.setId(menu.buttonId);
            iv.setBackgroundResource(menu.style);

            iv.setOnClickListener(new MenuItemClickListener(menu, source));
            result.addView(iv);
        }

        return result;
    }
}

/*
 * Handles a tap on one popup entry: it runs the item's own listener, shows the item's icon on the
 * ExpandableMenu when the item is enabled, and then closes the shared static popup window.
 */
package com.ixraren.basewhiteboard.view;

import android.view.View;

import com.ixraren.basewhiteboard.view.controls.WhiteboardButton;

class MenuItemClickListener implements View.OnClickListener {

    private final WhiteboardButton item;

    private final ExpandableMenu menu;

    MenuItemClickListener(WhiteboardButton item, ExpandableMenu menu) {
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (item.clickListener != null) {
            item.clickListener.onClick(v);
        }
        if (item.enabled) {
            menu.setImageResource(item.iconResId);
        }
        if (PopupHelper.popupWindow != null) {
            PopupHelper.popupWindow.dismiss();
        }
    }
}

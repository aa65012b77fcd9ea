/*
 * Click handler for an ExpandableMenu that shows its menu list through PopupHelper; index holds
 * the icon size computed at pre-draw and is forwarded as the size argument.
 */
package com.ixraren.basewhiteboard.view;

import android.annotation.SuppressLint;
import android.view.View;

class MenuClickListener implements View.OnClickListener {

    final ExpandableMenu menu;
    private final int index;

    MenuClickListener(ExpandableMenu menu, int index) {
        this.menu = menu;
        this.index = index;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        if (menu.menus != null) {
            PopupHelper.showMenu(menu, index, menu.orientation, menu.menus);
        }
    }

}

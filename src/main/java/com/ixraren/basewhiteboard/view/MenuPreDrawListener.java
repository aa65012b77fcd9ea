/*
 * One-shot pre-draw hook that gives the ExpandableMenu the smaller measured dimension as its popup
 * icon size; for example, 48 wide by 40 high gives 40.
 */
package com.ixraren.basewhiteboard.view;

import android.view.ViewTreeObserver;

class MenuPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ExpandableMenu menu;

    MenuPreDrawListener(ExpandableMenu menu) {
        this.menu = menu;
    }

    @Override
    public boolean onPreDraw() {
        // Removed first so later draws do not reinstall the click listener; returning true lets
        // this draw go ahead.
        menu.getViewTreeObserver().removeOnPreDrawListener(this);

        int h = menu.getMeasuredHeight();
        int w = menu.getMeasuredWidth();
        int m = Math.min(h, w);
        menu.setOnclickListener(m);
        return true;
    }
}

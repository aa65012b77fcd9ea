/*
 * On long press, copies the TribeFragment's tribeText through ResourceUtil and returns true, so
 * the long press counts as handled and no click follows.
 */
package com.ixraren.xuetuan.home;

import android.view.View;

import com.ixraren.xuetuan.util.ResourceUtil;

class CopyLongClickListener implements View.OnLongClickListener {
    final TribeFragment fragment;

    CopyLongClickListener(final TribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(final View view) {
        ResourceUtil.copyText(fragment.getHostActivity(), fragment.tribeText);
        return true;
    }
}

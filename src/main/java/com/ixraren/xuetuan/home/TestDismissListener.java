/*
 * Opens the server list with ipSwitchClickListener as its handler, then dismisses the test dialog
 * if one is open.
 */
package com.ixraren.xuetuan.home;

import android.view.View;

import com.ixraren.xuetuan.util.PopupUtil;

class TestDismissListener implements View.OnClickListener {
    final MineFragment fragment;

    TestDismissListener(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void onClick(View v) {
        PopupUtil.showServerList(fragment.getActivity(), fragment.ipSwitchClickListener);
        if (fragment.actionDialog != null) {
            fragment.actionDialog.dismiss();
        }
    }
}

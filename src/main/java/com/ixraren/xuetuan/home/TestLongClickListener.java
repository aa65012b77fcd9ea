/*
 * On a long press, shows the test dialog with its two buttons and stores it in actionDialog so the
 * button handlers can dismiss it. Returning true consumes the press.
 */
package com.ixraren.xuetuan.home;

import android.view.View;

import com.ixraren.xuetuan.util.DialogHelper;

class TestLongClickListener implements View.OnLongClickListener {
    final MineFragment fragment;

    TestLongClickListener(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public boolean onLongClick(View v) {
        fragment.actionDialog = DialogHelper.getInstance().showDefaultDialog(fragment.getContext(), "测试操作", "选择你要测试的操作", "切换IP", "登录用户", fragment.testMenuClickListener,
                fragment.loginUserClickListener);
        return true;
    }
}

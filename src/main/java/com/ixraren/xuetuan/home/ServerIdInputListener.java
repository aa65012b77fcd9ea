/*
 * Runs for the test dialog's login-user button. It dismisses the test dialog, then asks for a
 * numeric ID in a new dialog whose title depends on userType. The confirm button passes the field
 * to IdConfirmListener, which parses the value and starts the redirect.
 */
package com.ixraren.xuetuan.home;

import android.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.ixraren.xuetuan.activity.TupoApp;

class ServerIdInputListener implements View.OnClickListener {
    final MineFragment fragment;

    ServerIdInputListener(MineFragment mineFragment) {
        fragment = mineFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.actionDialog != null) {
            fragment.actionDialog.dismiss();
        }
        EditText editText = new EditText(fragment.getContext());
        // The number input type limits the keyboard but not the length of the value.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        String str = TupoApp.userType == 1 ? "学生的id" : "老师的id";
        new AlertDialog.Builder(fragment.getContext()).setTitle(str).setIcon(android.R.drawable.ic_dialog_info).setView(editText).setPositiveButton("确定", new IdConfirmListener(this, editText)).setNegativeButton("取消", null).show();
    }
}

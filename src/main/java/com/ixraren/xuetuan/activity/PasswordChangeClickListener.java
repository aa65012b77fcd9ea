/*
 * Checks the three fields of the change-password dialog in ModifyStudentInfoActivity. If they
 * pass, it calls changePassword and closes the dialog. The checks run in order: old password
 * length, new password length, then whether the two new entries match. The first failure shows a
 * toast and returns, leaving the dialog open.
 */
package com.ixraren.xuetuan.activity;

import android.view.View;
import android.widget.EditText;

import com.ixraren.xuetuan.R;
import com.ixraren.xuetuan.util.ToastUtil;

class PasswordChangeClickListener implements View.OnClickListener {
    final ModifyStudentInfoActivity activity;

    PasswordChangeClickListener(ModifyStudentInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v1) {
        // If no password dialog exists, the tap does nothing.
        if (activity.passwordDialog != null) {
            EditText old_ps_input = (EditText) activity.passwordDialog.getWindow().findViewById(
                    R.id.password);
            EditText new_ps_input = (EditText) activity.passwordDialog.getWindow().findViewById(
                    R.id.password2);
            EditText new_ps_input2 = (EditText) activity.passwordDialog.getWindow().findViewById(
                    R.id.password3);

            // The inputs are trimmed before checking, so leading and trailing spaces do not count
            // toward the length.
            String old_ps = old_ps_input.getText().toString().trim();
            String new_ps = new_ps_input.getText().toString().trim();
            String new_ps2 = new_ps_input2.getText().toString().trim();

            // The length must be 6 to 12 inclusive. For example, 5 or 13 characters are rejected.
            if (old_ps.length() < 6 || old_ps.length() > 12) {
                ToastUtil.showToast("请输入6到12位的旧密码");
                return;
            }

            if (new_ps.length() < 6 || new_ps.length() > 12) {
                ToastUtil.showToast("请输入6到12位的新密码");
                return;
            }

            if (!new_ps.equals(new_ps2)) {
                ToastUtil.showToast("两次输入的密码不一致");
                return;
            }
            // The dialog is dismissed right after the call, without waiting for changePassword's
            // outcome.
            activity.changePassword(old_ps, new_ps, new_ps2);
            activity.passwordDialog.dismiss();
        }
    }
}

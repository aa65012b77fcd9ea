/*
 * Stores a picked category in ModifyStudentInfoActivity. It parses the id into
 * studentInfo.categoryId, shows the name, and closes the category dialog.
 */
package com.ixraren.xuetuan.activity;

import com.ixraren.xuetuan.util.PopupUtil;

class StudentFieldPickListener implements PopupUtil.OnItemPickListener {
    final ModifyStudentInfoActivity activity;

    StudentFieldPickListener(ModifyStudentInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemPicked(String itemName, String itemId) {
        // Integer.valueOf throws NumberFormatException for a non-numeric id, so the label and
        // dialog stay untouched in that case.
        activity.studentInfo.categoryId = Integer.valueOf(itemId);
        activity.categoryText.setText(itemName);
        if (activity.categoryDialog != null) {
            activity.categoryDialog.dismiss();
        }
    }
}

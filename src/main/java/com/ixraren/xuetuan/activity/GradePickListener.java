/*
 * Records a grade pick in ModifyStudentInfoActivity. It sets gradeId from the picked id string and
 * marks gradeChanged only when the id actually differs.
 */
package com.ixraren.xuetuan.activity;

import com.ixraren.xuetuan.util.PopupUtil;

class GradePickListener implements PopupUtil.OnItemPickListener {
    final ModifyStudentInfoActivity activity;

    GradePickListener(ModifyStudentInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemPicked(String gradeName, String gradeId) {
        // The old id is kept first so the comparison below can see the value from before it is
        // overwritten.
        int gid = activity.studentInfo.gradeId;
        // Integer.valueOf throws NumberFormatException if the id string is not an integer, and
        // nothing after it runs.
        activity.studentInfo.gradeId = Integer.valueOf(gradeId);
        // Picking the same grade again leaves gradeChanged and gradeName as they were, but the
        // label is still rewritten.
        if (gid != activity.studentInfo.gradeId) {
            activity.gradeChanged = true;
            activity.gradeName = gradeName;
        }
        activity.gradeText.setText(gradeName);
        if (activity.gradeDialog != null) {
            activity.gradeDialog.dismiss();
        }
    }
}

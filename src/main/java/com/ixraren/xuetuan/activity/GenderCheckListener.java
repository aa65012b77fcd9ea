/*
 * Maps the gender radio group onto studentInfo.gender: 0 for the male button and 1 for the female
 * button.
 */
package com.ixraren.xuetuan.activity;

import android.widget.RadioGroup;

class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {
    final ModifyStudentInfoActivity activity;

    GenderCheckListener(ModifyStudentInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (activity.maleRadio.getId() == checkedId) {
            activity.studentInfo.gender = 0;
        } else if (activity.femaleRadio.getId() == checkedId) {
            activity.studentInfo.gender = 1;
        }
    }
}

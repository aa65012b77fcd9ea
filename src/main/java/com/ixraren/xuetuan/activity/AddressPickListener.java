/*
 * Handles a pick from ModifyStudentInfoActivity's city picker dialog. It stores the picked code as
 * the student's city code, puts the picked name after the first word of the region label, and
 * closes the city dialog.
 */
package com.ixraren.xuetuan.activity;

import com.ixraren.xuetuan.util.PopupUtil;

class AddressPickListener implements PopupUtil.OnItemPickListener {
    final ModifyStudentInfoActivity activity;

    AddressPickListener(ModifyStudentInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemPicked(String address, String addressCode) {
        // The code is stored before the label changes, so studentInfo holds the new city even if
        // the label update fails.
        activity.studentInfo.cityCode = addressCode;
        // The province the label starts with, then the city, separated by a space.
        activity.regionText.setText(activity.regionText.getText().toString().split(" ")[0] + " "
                + address);
        // The dialog field can be null, so the dismiss call is guarded.
        if (activity.cityDialog != null) {
            activity.cityDialog.dismiss();
        }
    }
}

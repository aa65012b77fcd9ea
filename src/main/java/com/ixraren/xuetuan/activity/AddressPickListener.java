package com.ixraren.xuetuan.activity;

import com.ixraren.xuetuan.util.PopupUtil;

class AddressPickListener implements PopupUtil.OnItemPickListener {
    final ModifyStudentInfoActivity activity;

    AddressPickListener(ModifyStudentInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemPicked(String address, String addressCode) {
        activity.studentInfo.cityCode = addressCode;
        // Appends to whatever the label already shows, separated by a space. Each pick adds
        // another name.
        activity.regionText.setText(activity.regionText.getText() + " "
                + address);
        if (activity.cityDialog != null) {
            activity.cityDialog.dismiss();
        }
    }
}

/*
 * Handles a province pick in ModifyStudentInfoActivity. If the picked name differs from the region
 * label, it replaces the label and builds a new city dialog from the cached city lists for that
 * province. It then stores the code as provinceCode and closes the province dialog.
 */
package com.ixraren.xuetuan.activity;

import com.ixraren.xuetuan.model.CityCache;
import com.ixraren.xuetuan.notify.DataCache;
import com.ixraren.xuetuan.util.PopupUtil;

class CityPickListener implements PopupUtil.OnItemPickListener {
    final ModifyStudentInfoActivity activity;

    CityPickListener(ModifyStudentInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemPicked(String cityName, String cityCode) {
        if (!DataCache.isSameText(cityName, activity.regionText)) {
            activity.regionText.setText(cityName);
            Object cached = DataCache.getInstance().get("city");
            // Without a "city" cache entry the method returns early. provinceCode is then left
            // unchanged and the province dialog stays open.
            if (cached == null) {
                return;
            }
            CityCache cityCache = (CityCache) cached;
            // The new dialog lists the cached cities for this code and sends its picks to
            // activity.cityPickListener.
            activity.cityDialog = PopupUtil.createPickerDialog(activity.context, "选择城市",
                    cityCache.citiesByProvince.get(cityCode), activity.cityPickListener);
        }
        activity.studentInfo.provinceCode = cityCode;
        if (activity.provinceDialog != null) {
            activity.provinceDialog.dismiss();
        }
    }
}

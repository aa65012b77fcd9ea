/*
 * Handles a tap on a sub tab: switches subCategory, resets offset, rebuilds the adapter with fresh
 * HomeTabData, updates the tab row and label, requests the new tab's list and logs an analytics
 * event chosen by list type.
 */
package com.ixraren.xuetuan.fragment.home;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.bean.TribeSummary;
import com.ixraren.xuetuan.bean.course.HomeTabData;
import com.ixraren.xuetuan.notify.GradeConfig;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.widget.home.HomeSubTabView;

import java.util.HashMap;

class SubTabSelectListener implements HomeSubTabView.OnItemClickListener {
    final HomeSubTabFragment fragment;

    SubTabSelectListener(HomeSubTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int index, TribeSummary category) {
        fragment.subCategory = category.tribeId;
        fragment.offset = 0;
        HomeTabData tabData = new HomeTabData(fragment.categories, fragment.subCategory, fragment.subTabListener);
        // The new adapter shows the old listData until the response for the new tab replaces it in
        // updateListData.
        fragment.adapter = fragment.createAdapter();
        fragment.adapter.bindData(fragment.listData, tabData);
        fragment.listView.setAdapter(fragment.adapter);
        if (fragment.subTabView != null)
            fragment.subTabView.setData(tabData);
        if (fragment.selectedSubjectText != null)
            fragment.selectedSubjectText.setText(category.name);
        // updateListData applies the result only if its tag still matches the subCategory set
        // above.
        fragment.loadData(1, false);
        HashMap<String, String> map = AnalyticsEvents.buildLoginParams();
        // The event carries the stored home grade, or GradeConfig.DEFAULT_GRADE if none is saved,
        // the category name and its tapped index; list types other than 1 to 3 log nothing.
        map.put("grade", SharedPrefs.getInstance().getString("grade_home", GradeConfig.DEFAULT_GRADE));
        map.put("name", category.name);
        map.put("position", String.valueOf(index));
        switch (fragment.getListType()) {
            case 1:
                AnalyticsEvents.logEventWithParams(fragment.getActivity(), "dian_home_xueba_sort", map);
                break;
            case 2:
                AnalyticsEvents.logEventWithParams(fragment.getActivity(), "dian_home_xuetuan_sort", map);
                break;
            case 3:
                AnalyticsEvents.logEventWithParams(fragment.getActivity(), "dian_home_quality_course_sort", map);
                break;
        }
    }
}

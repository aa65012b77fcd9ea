/*
 * Reacts to a sub-tab tap by switching the fragment's sub category, resetting the offset and
 * sending a full load tagged with the new id. It then logs the grade, tab name and position to
 * analytics for course lists (type 3) and xuetuan lists (type 2).
 */
package com.ixraren.xuetuan.home2;

import com.base.storage.prefs.SharedPrefs;
import com.ixraren.xuetuan.bean.TribeSummary;
import com.ixraren.xuetuan.notify.GradeConfig;
import com.ixraren.xuetuan.util.AnalyticsEvents;
import com.ixraren.xuetuan.widget.home.HomeSubTabView;

import java.util.HashMap;

class SubTabClickListener
  implements HomeSubTabView.OnItemClickListener
{
  final HomeListFragment fragment;

  SubTabClickListener(HomeListFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(int position, TribeSummary item) {
    // subCategory is set before requestData runs, so the new request carries the new tag and
    // replies for the old tab are dropped.
    this.fragment.subCategory = item.tribeId;
    this.fragment.offset = 0;
    this.fragment.requestData(10, 1, true);

    HashMap<String, String> params = AnalyticsEvents.buildLoginParams();
    // Grade comes from saved preferences and falls back to GradeConfig's default.
    params.put("grade", SharedPrefs.getInstance().getString("grade_home", GradeConfig.DEFAULT_GRADE));
    params.put("name", item.name);
    params.put("position", String.valueOf(position));

    if (this.fragment.getListType() == 3) {
      AnalyticsEvents.logEventWithParams(this.fragment.getActivity(), "dian_home_quality_course_sort", params);
    }
    else if (this.fragment.getListType() == 2)
      AnalyticsEvents.logEventWithParams(this.fragment.getActivity(), "dian_home_xuetuan_sort", params);
  }
}

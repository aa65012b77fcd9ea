/*
 * Builds a fresh home-tab list fragment for a tab id and records its position both in the argument
 * bundle under "position" and through setPosition.
 */
package com.ixraren.xuetuan.fragment.home;

import android.os.Bundle;

import com.ixraren.xuetuan.home2.LoadingFragment;
import com.ixraren.xuetuan.course.list.RecommendCourseList;
import com.ixraren.xuetuan.course.list.StudyGroupList;
import com.ixraren.xuetuan.course.list.TodayCourseList;
import com.ixraren.xuetuan.course.list.TopStudentList;

public class HomeTabFactory {

	public static LoadingFragment createTabFragment(int tabId) {
		int position = 0;
		LoadingFragment fragment = null;
		// Ids 1 to 3 pick their own list; any other id, such as 0 or 7, gives the today list at
		// position 0.
		switch (tabId) {
			case 1:
				position = 1;
				fragment = new TopStudentList();
				break;
			case 2:
				position = 2;
				fragment = new StudyGroupList();
				break;
			case 3:
				position = 3;
				fragment = new RecommendCourseList();
				break;
	
			default:
				position = 0;
				fragment = new TodayCourseList();
				break;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("position", position);
		fragment.setArguments(bundle);
		fragment.setPosition(position);
		return fragment;
	}

}
